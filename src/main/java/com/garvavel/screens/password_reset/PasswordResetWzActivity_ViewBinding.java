/*
 * Binds the activity's email field and confirm button for ButterKnife. The constructor looks both
 * up in the given root and wires the button to onResetButtonClick. unbind clears the field and the
 * listener so the activity is no longer referenced.
 */
package com.garvavel.screens.password_reset;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;

public class PasswordResetWzActivity_ViewBinding implements Unbinder {
  private PasswordResetWzActivity target;

  private View view7f0a00e7;

  public PasswordResetWzActivity_ViewBinding(PasswordResetWzActivity target) {
    // This form searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordResetWzActivity_ViewBinding(final PasswordResetWzActivity target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.email_edit_view, "field 'etEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onResetButtonClick'");
    view7f0a00e7 = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still pending. A
    // quick double tap therefore does not send two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordResetWzActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;

    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;
  }
}
