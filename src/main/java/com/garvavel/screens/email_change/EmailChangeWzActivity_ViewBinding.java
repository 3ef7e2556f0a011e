/*
 * Binds the e-mail step's two input fields and confirm button on top of the navigation base's
 * bindings, calling onChangeEmailClick on debounced clicks. The constructor binds the parent
 * first, and unbind releases the parent last.
 */
package com.garvavel.screens.email_change;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class EmailChangeWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private EmailChangeWzActivity target;

  private View confirmButtonView;

  public EmailChangeWzActivity_ViewBinding(EmailChangeWzActivity target) {
    // Uses the decor view as the root, so views are found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  public EmailChangeWzActivity_ViewBinding(final EmailChangeWzActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.email_edit_view, "field 'etEmail'", TextInputEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_view, "field 'etPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onChangeEmailClick'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeEmailClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailChangeWzActivity target = this.target;
    // Throws on a second unbind, since the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    super.unbind();
  }
}
