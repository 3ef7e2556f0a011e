/*
 * Binds PasswordChangeWzActivity's password fields, visibility checkbox and confirm button on top
 * of the bindings that NavActivity_ViewBinding makes for the same activity. The constructor runs
 * the superclass binding first, then looks up this screen's views and adds a debounced click
 * listener that calls onChangePasswordClick. unbind clears this class's bindings and then the
 * superclass's, and a second call throws.
 */
package com.garvavel.screens.password_change;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class PasswordChangeWzActivity_ViewBinding extends NavActivity_ViewBinding {
  /**
   * This target is separate from any reference the superclass holds. unbind clears it to detect a
   * repeated call.
   */
  private PasswordChangeWzActivity target;

  /**
   * Kept so that unbind can remove the confirm button's listener.
   */
  private View view7f0a00e7;

  public PasswordChangeWzActivity_ViewBinding(PasswordChangeWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordChangeWzActivity_ViewBinding(final PasswordChangeWzActivity target, View source) {
    // The superclass binding must run first, because this class only adds this screen's views to
    // it.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name appears in the message.
    target.etPasswordCurrent = Utils.findRequiredViewAsType(source, R.id.change_password_current_edit_view, "field 'etPasswordCurrent'", TextInputEditText.class);
    target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.change_password_new_edit_view, "field 'etPasswordNew'", TextInputEditText.class);
    target.etPasswordNewConfirm = Utils.findRequiredViewAsType(source, R.id.change_password_new_confirm_edit_view, "field 'etPasswordNewConfirm'", TextInputEditText.class);
    target.cbPasswordVisibility = Utils.findRequiredViewAsType(source, R.id.password_visibility_toggle_view, "field 'cbPasswordVisibility'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onChangePasswordClick'");
    view7f0a00e7 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls
    // onChangePasswordClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordChangeWzActivity target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPasswordCurrent = null;
    target.etPasswordNew = null;
    target.etPasswordNewConfirm = null;
    target.cbPasswordVisibility = null;

    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;

    // The superclass bindings are cleared last, after this class's fields and listener.
    super.unbind();
  }
}
