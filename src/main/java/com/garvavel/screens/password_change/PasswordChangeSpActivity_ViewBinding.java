/*
 * Binds PasswordChangeSpActivity's views and click handlers from a view hierarchy, and unbind
 * undoes the binding. The constructor looks up each required view by id, writes it into the
 * activity's fields and installs debounced click listeners that call onChangePasswordClick and
 * onBackClick. unbind clears those fields and listeners and may be called only once.
 */
package com.garvavel.screens.password_change;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;

public class PasswordChangeSpActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null here to detect a second call.
   */
  private PasswordChangeSpActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f0a00e7;

  private View view7f0a0066;

  public PasswordChangeSpActivity_ViewBinding(PasswordChangeSpActivity target) {
    // Uses the window's decor view as the search root, so every view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordChangeSpActivity_ViewBinding(final PasswordChangeSpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    target.etPasswordCurrent = Utils.findRequiredViewAsType(source, R.id.change_password_current_edit_view, "field 'etPasswordCurrent'", TextInputEditText.class);
    target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.change_password_new_edit_view, "field 'etPasswordNew'", TextInputEditText.class);
    target.etPasswordNewConfirm = Utils.findRequiredViewAsType(source, R.id.change_password_new_confirm_edit_view, "field 'etPasswordNewConfirm'", TextInputEditText.class);
    target.cbPasswordVisibility = Utils.findRequiredViewAsType(source, R.id.password_visibility_toggle_view, "field 'cbPasswordVisibility'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onChangePasswordClick'");
    view7f0a00e7 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view7f0a0066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordChangeSpActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPasswordCurrent = null;
    target.etPasswordNew = null;
    target.etPasswordNewConfirm = null;
    target.cbPasswordVisibility = null;

    // Removing the listeners releases their references to the activity.
    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;
    view7f0a0066.setOnClickListener(null);
    view7f0a0066 = null;
  }
}
