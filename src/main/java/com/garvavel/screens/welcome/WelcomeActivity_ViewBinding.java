/*
 * Binds WelcomeActivity's view fields and click handlers for ButterKnife and undoes them in
 * unbind. The constructor looks up each view in the source and assigns it to the activity field.
 * It also keeps the three buttons so unbind can later remove their listeners. unbind clears every
 * field and listener and can run only once.
 */
package com.garvavel.screens.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View loginButtonView;

  private View signUpButtonView;

  private View cardCheckButtonView;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // The one-argument form binds against the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // logo_view is optional and leaves ivLogo null when the layout lacks it; the buttons and the
    // progress bar are required, and a missing one makes the lookup throw.
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.logo_view, "field 'ivLogo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.log_in_button, "field 'btnLogin' and method 'onLogInClick'");
    target.btnLogin = Utils.castView(view, R.id.log_in_button, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_button, "field 'btnSignUp' and method 'onSignUpClick'");
    target.btnSignUp = Utils.castView(view, R.id.sign_up_button, "field 'btnSignUp'", Button.class);
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_eligibility_button, "field 'btnCardCheck' and method 'onCardEligibilityClick'");
    target.btnCardCheck = Utils.castView(view, R.id.card_eligibility_button, "field 'btnCardCheck'", Button.class);
    cardCheckButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardEligibilityClick();
      }
    });
    target.operationProgress = Utils.findRequiredViewAsType(source, R.id.operation_progress, "field 'operationProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.btnLogin = null;
    target.btnSignUp = null;
    target.btnCardCheck = null;
    target.operationProgress = null;

    // Listeners are removed because their anonymous classes hold the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    cardCheckButtonView.setOnClickListener(null);
    cardCheckButtonView = null;
  }
}
