/*
 * Change-password screen built on NavActivity. It works like the other password screen: three
 * length-capped fields, a shared visibility toggle, local validation, a network check, then a call
 * to the presenter with a success dialog. It also uppercases the field hints, marks NAV_ACCOUNT as
 * the current page, keeps the soft keyboard hidden on entry, and uses its own enter transition and
 * its own warning text for invalid input. onCreate must bind the views before it sets the hints
 * and calls setUp. The presenter is attached for the life of the activity and detached in
 * onDestroy.
 */
package com.garvavel.screens.password_change;

import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class PasswordChangeWzActivity extends NavActivity implements PasswordChangeMvpView {

    @BindView(R.id.change_password_current_edit_view)
    TextInputEditText etPasswordCurrent;
    @BindView(R.id.change_password_new_edit_view)
    TextInputEditText etPasswordNew;
    @BindView(R.id.change_password_new_confirm_edit_view)
    TextInputEditText etPasswordNewConfirm;
    @BindView(R.id.password_visibility_toggle_view)
    CheckBox cbPasswordVisibility;

    @Inject
    PasswordChangeMvpPresenter<PasswordChangeMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change_wz);

        // presenter is null until injection runs, and the hint calls that follow need the bound
        // views, so these two lines must come first.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        // Each hint is the string resource uppercased with the default locale.
        etPasswordCurrent.setHint(getString(R.string.password_current_hint).toUpperCase());
        etPasswordNew.setHint(getString(R.string.password_new_hint).toUpperCase());
        etPasswordNewConfirm.setHint(getString(R.string.password_confirm_hint).toUpperCase());

        // Marks the account entry as the current page in NavActivity's navigation.
        setCurrentPage(NAV_ACCOUNT);
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        // Detaches before the base class is destroyed. The presenter checks isViewAttached before
        // calling onPasswordChanged.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        // super.setUp() runs before the setup of this screen.
        super.setUp();
        // STATE_HIDDEN keeps the keyboard closed when the screen opens. ADJUST_PAN pans the window
        // so the focused field stays visible, rather than resizing the window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setUpAnimation();
        currentAction = "password change";

        // One filter array is shared by all three fields, so they all get the same maximum length.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX);
        etPasswordCurrent.setFilters(filterArray);
        etPasswordNew.setFilters(filterArray);
        etPasswordNewConfirm.setFilters(filterArray);

        // Done on the confirmation field runs the confirm-button path. Returning false keeps the
        // keyboard's default handling of the action.
        etPasswordNewConfirm.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onChangePasswordClick();
            }
            return false;
        });

        // Losing focus on any field hides the keyboard for that view.
        etPasswordCurrent.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) hideKeyboard(view);
        });
        etPasswordNew.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) hideKeyboard(view);
        });
        etPasswordNewConfirm.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) hideKeyboard(view);
        });

        // The checkbox switches all three fields together: checked shows plain text and unchecked
        // masks it.
        cbPasswordVisibility.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etPasswordCurrent.setTransformationMethod(!isChecked
                    ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            etPasswordNew.setTransformationMethod(!isChecked
                    ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            etPasswordNewConfirm.setTransformationMethod(!isChecked
                    ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        });
    }

    @OnClick(R.id.confirm_button)
    public void onChangePasswordClick() {
        String passwordCurrent = etPasswordCurrent.getText().toString();
        String passwordNew = etPasswordNew.getText().toString();
        String passwordConfirm = etPasswordNewConfirm.getText().toString();
        hideKeyboard();
        // The network check runs only after validation passes, and the loading indicator and the
        // request follow only if both pass.
        if (validateEditFields(passwordCurrent, passwordNew, passwordConfirm) && isNetworkConnected()) {
            showLoading(getString(R.string.password_change_progress));
            // The confirmation is not sent; it only served the local match check.
            presenter.changePassword(passwordCurrent, passwordNew);
        }
    }

    @Override
    public void onPasswordChanged() {
        // Clears the progress indicator before the success dialog. OK cancels the dialog and
        // finishes with the return transition.
        hideLoading();
        new BaseDialogBuilder(this, App.inSwPayMode())
                .setCancelable(true)
                .setMessage(getString(R.string.password_change_success))
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    dialog.cancel();
                    supportFinishAfterTransition();
                })
                .show();
    }

    private void setUpAnimation() {
        // Transitions exist only from API 21. This screen enters with slide_to_start_wz and
        // returns with the same fade as the other password screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_to_start_wz);
            Transition returnTransition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(enterTransition);
            getWindow().setReturnTransition(returnTransition);
        }
    }

    /**
     * Returns true only if all three values pass Utils.isPasswordValid and the new value matches
     * its confirmation. Otherwise it shows a single message and returns false, and the validity
     * failure is reported ahead of any mismatch.
     */
    private boolean validateEditFields(String passwordCurrent, String passwordNew, String passwordConfirm) {
        String errorMessage = null;
        if (!Utils.isPasswordValid(passwordCurrent) || !Utils.isPasswordValid(passwordNew)
                || !Utils.isPasswordValid(passwordConfirm)) {
            // This screen shows wz_password_warning for invalid input, where the other password
            // screen shows password_invalid.
            errorMessage = getString(R.string.wz_password_warning);
        } else if (!TextUtils.equals(passwordNew, passwordConfirm)) {
            errorMessage = getString(R.string.passwords_not_equal);
        }

        if (errorMessage == null) return true;

        showMessage(errorMessage);
        return false;
    }
}
