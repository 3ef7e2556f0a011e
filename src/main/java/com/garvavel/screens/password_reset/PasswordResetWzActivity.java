/*
 * Screen that reads an email, checks it locally and asks the presenter to send a reset link. It
 * then shows a confirmation dialog that closes the activity. Unlike its sibling screen, it applies
 * the AppThemeWz theme and shows the hint in upper case. It also keeps the soft keyboard hidden
 * when it opens. onCreate must inject and bind before the hint, attach and setUp steps, since
 * these use etEmail and presenter. onDestroy detaches the presenter before the base teardown runs.
 */
package com.garvavel.screens.password_reset;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class PasswordResetWzActivity extends BaseActivity implements PasswordResetMvpView {

    @Inject
    PasswordResetMvpPresenter<PasswordResetMvpView> presenter;

    @BindView(R.id.email_edit_view)
    TextInputEditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // uses its styles.
        setTheme(R.style.AppThemeWz);
        setContentView(R.layout.activity_password_forgot_wz);

        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        // Runs after binding because etEmail is null before it. toUpperCase with no Locale uses
        // the device's default locale.
        etEmail.setHint(getString(R.string.password_reset_hint).toUpperCase());

        // The view is attached before setUp, so a reset can only start with a view in place.
        presenter.onAttach(this);

        setUp();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        setUpAnimation();
        // The keyboard stays hidden when the window opens. When it does appear, the window pans
        // instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        currentAction = "password change";
        etEmail.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(view);
            }
        });
    }

    @OnClick(R.id.confirm_button)
    void onResetButtonClick() {
        String email = etEmail.getText().toString();
        hideKeyboard();
        // Validation runs first and shows its own message. The network check runs only for an
        // address that passes, and nothing is sent if either check fails.
        if (validateEditFields(email) && isNetworkConnected()) {
            presenter.resetPassword(email);
        }
    }

    @Override
    public void onPasswordResetLinkSent() {
        // Back or an outside tap only dismisses the dialog and leaves this screen open. The OK
        // button also finishes the activity and plays its return transition.
        new BaseDialogBuilder(this, App.inSwPayMode())
                .setCancelable(true)
                .setMessage(getString(R.string.password_reset_instructions))
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    dialog.cancel();
                    supportFinishAfterTransition();
                }).show();
    }

    private void setUpAnimation() {
        // Window transitions need Lollipop or later. The enter transition differs from the other
        // screen's, and both screens use the same return transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(enterTransition);
            Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(returnTransition);
        }
    }

    /**
     * Returns false and shows email_invalid for any text that Utils.isEmailValid rejects.
     */
    private boolean validateEditFields(String email) {
        if (!Utils.isEmailValid(email)) {
            showMessage(getString(R.string.email_invalid));
            return false;
        }
        return true;
    }
}
