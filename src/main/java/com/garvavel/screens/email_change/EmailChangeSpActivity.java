/*
 * Standalone e-mail change screen that collects a new address and the current password. It checks
 * both locally and, when the device is online, shows a progress message and hands them to the
 * injected presenter. The presenter answers through onEmailChanged, which hides the progress and
 * shows a success dialog whose OK button closes the screen with its return transition. onDestroy
 * detaches the presenter before the base teardown.
 */
package com.garvavel.screens.email_change;

import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

/**
 * E-mail change screen that extends BaseActivity and has its own title and back button.
 */
public class EmailChangeSpActivity extends BaseActivity implements EmailChangeMvpView {

    @BindView(R.id.top_navigation_title_view)
    TextView tvTitle;
    @BindView(R.id.email_edit_view)
    TextInputEditText etEmail;
    @BindView(R.id.password_edit_view)
    TextInputEditText etPassword;

    @Inject
    EmailChangeMvpPresenter<EmailChangeMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_change_sp);

        // Injection must precede onAttach because presenter is null until inject runs, and
        // ButterKnife.bind must precede setUp, which uses the bound fields.
        getActivityComponent().inject(this);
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
        currentAction = "email change";

        tvTitle.setText(R.string.email_change_title);
        // Caps the password at Constants.PASSWORD_LENGTH_MAX characters; extra characters, typed
        // or pasted, are dropped by the filter.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX)});

        // The keyboard's Done key submits the form like the confirm button; returning false still
        // lets the default Done handling run.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onChangeEmailClick();
            }
            return false;
        });

        // Hides the soft keyboard when either field loses focus, that is when b is false.
        etEmail.setOnFocusChangeListener((view, b) -> {
            if (!b) hideKeyboard(view);
        });
        etPassword.setOnFocusChangeListener((view, b) -> {
            if (!b) hideKeyboard(view);
        });
    }

    @OnClick(R.id.confirm_button)
    public void onChangeEmailClick() {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        hideKeyboard();
        // Validation runs first and shows its own message; the network check runs only for valid
        // input, and nothing is sent unless both pass.
        if (validateEditFields(email, password) && isNetworkConnected()) {
            showLoading(getString(R.string.email_change_progress));
            presenter.changeEmail(email, password);
        }
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // Closes with the return transition set in setUpAnimation rather than an immediate finish.
        supportFinishAfterTransition();
    }

    @Override
    public void onEmailChanged() {
        // Clears the progress shown by onChangeEmailClick before the success dialog appears.
        hideLoading();
        new BaseDialogBuilder(this, App.inSwPayMode())
                .setCancelable(true)
                .setMessage(getString(R.string.email_change_success))
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    dialog.cancel();
                    supportFinishAfterTransition();
                })
                .show();
    }

    private void setUpAnimation() {
        // Window enter and return transitions need API 21; on older devices the screen opens and
        // closes without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_to_start_sp);
            Transition returnTransition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(enterTransition);
            getWindow().setReturnTransition(returnTransition);
        }
    }

    private boolean validateEditFields(String email, String password) {
        String errorMessage = null;
        // The e-mail is checked before the password, so only the first failing field's message is
        // shown.
        if (!Utils.isEmailValid(email)) {
            errorMessage = getString(R.string.email_invalid);
        } else if (!Utils.isPasswordValid(password)) {
            errorMessage = getString(R.string.password_invalid);
        }

        if (errorMessage == null) return true;

        showMessage(errorMessage);
        return false;
    }
}
