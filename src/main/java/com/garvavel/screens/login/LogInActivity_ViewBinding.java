/*
 * Binds LogInActivity's view fields and button clicks. The one-argument constructor searches the
 * window's decor view. Required views throw when missing, while ivLogo is optional and may end up
 * null. Each button gets a DebouncingOnClickListener calling the matching activity method, and the
 * buttons are kept so unbind can clear them. unbind clears every field and listener and may run
 * only once.
 */
package com.garvavel.screens.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;

public class LogInActivity_ViewBinding implements Unbinder {
  private LogInActivity target;

  private View logInButtonView;
  private View signUpButtonView;
  private View forgotPasswordButtonView;

  public LogInActivity_ViewBinding(LogInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogInActivity_ViewBinding(final LogInActivity target, View source) {
    this.target = target;

    target.etEmail = Utils.findRequiredViewAsType(source, R.id.email_edit_view, "field 'etEmail'", TextInputEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_view, "field 'etPassword'", TextInputEditText.class);
    target.cbPasswordVisibility = Utils.findRequiredViewAsType(source, R.id.password_visibility_toggle_view, "field 'cbPasswordVisibility'", CheckBox.class);
    target.vFingerprintHint = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'vFingerprintHint'", TextView.class);
    // Optional lookup, so layouts without logo_view leave ivLogo null; showForgetPasswordScreen
    // checks for that.
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.logo_view, "field 'ivLogo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.log_in_button, "method 'logIn'");
    logInButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_button, "method 'showSignUpScreen'");
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSignUpScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "method 'showForgetPasswordScreen'");
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showForgetPasswordScreen();
      }
    });
  }

  @Override
  public void unbind() {
    LogInActivity target = this.target;
    // A null target means the bindings were already cleared, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.cbPasswordVisibility = null;
    target.vFingerprintHint = null;
    target.ivLogo = null;

    // Clearing the listeners drops their references to the activity.
    logInButtonView.setOnClickListener(null);
    logInButtonView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
  }
}
