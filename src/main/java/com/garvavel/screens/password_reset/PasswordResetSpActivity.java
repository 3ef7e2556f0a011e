/*
 * Screen that reads an email, checks it locally and asks the presenter to send a reset link. It
 * then shows a confirmation dialog that closes the activity. onCreate fixes the order: inflate the
 * layout, inject, bind views, attach the presenter, then set up. setUp and the click handler need
 * both the presenter and the bound field. onDestroy detaches the presenter before the base
 * teardown runs.
 */
package com.garvavel.screens.password_reset;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;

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

public class PasswordResetSpActivity extends BaseActivity implements PasswordResetMvpView {

    @Inject
    PasswordResetMvpPresenter<PasswordResetMvpView> presenter;

    @BindView(R.id.email_edit_view)
    TextInputEditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forgot_sp);

        // Injection must come before presenter.onAttach below, because presenter is null until
        // then.
        getActivityComponent().inject(this);
        // Views are bound before setUp, because setUp installs a listener on etEmail.
        setUnbinder(ButterKnife.bind(this));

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
        // Window enter and return transitions need Lollipop or later, so older devices open the
        // screen with no custom animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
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
