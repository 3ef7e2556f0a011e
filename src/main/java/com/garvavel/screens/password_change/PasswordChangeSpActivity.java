/*
 * Screen where the user types the current password, a new one and its confirmation, then starts
 * the change through the injected presenter. onCreate injects the presenter, binds the views,
 * attaches itself as the presenter's view and calls setUp to configure the inputs. onDestroy
 * detaches it again. The confirm button, or the keyboard's done action on the last field,
 * validates the input locally, checks the network, shows a progress indicator and calls
 * changePassword. On success the presenter calls onPasswordChanged, which shows a dialog and then
 * finishes the screen.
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
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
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

public class PasswordChangeSpActivity extends BaseActivity implements PasswordChangeMvpView {

    @BindView(R.id.top_navigation_title_view)
    TextView tvTitle;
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
        setContentView(R.layout.activity_password_change_sp);

        // Injection must come before onAttach, because presenter is null until then. Binding must
        // come before setUp, which uses every bound view.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        // Detaches before the base class is destroyed. The presenter's success path checks
        // isViewAttached before calling back into this screen.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        setUpAnimation();
        currentAction = "password change";

        tvTitle.setText(R.string.password_change_title);
        // One shared length filter caps all three fields at Constants.PASSWORD_LENGTH_MAX
        // characters, and text beyond the cap is cut off as it is entered.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX);
        etPasswordCurrent.setFilters(filterArray);
        etPasswordNew.setFilters(filterArray);
        etPasswordNewConfirm.setFilters(filterArray);

        // Pressing done on the confirmation field runs the same path as the confirm button.
        // Returning false leaves the keyboard's default handling of the action in place.
        etPasswordNewConfirm.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onChangePasswordClick();
            }
            return false;
        });

        // Each of the three fields hides the keyboard when it loses focus.
        etPasswordCurrent.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) hideKeyboard(view);
        });
        etPasswordNew.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) hideKeyboard(view);
        });
        etPasswordNewConfirm.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) hideKeyboard(view);
        });

        // When checked, all three fields show plain text, and when unchecked they are masked. The
        // one listener switches all three together, so they always share one mode after a toggle.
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
        // The keyboard is hidden whether or not the input passes validation.
        hideKeyboard();
        // Because && short-circuits, the network check runs only after validation passes.
        // validateEditFields shows its own message when it fails. The loading indicator appears
        // only when a request actually goes out.
        if (validateEditFields(passwordCurrent, passwordNew, passwordConfirm) && isNetworkConnected()) {
            showLoading(getString(R.string.password_change_progress));
            // Only the current and new passwords are sent. The confirmation is used only for the
            // local match check.
            presenter.changePassword(passwordCurrent, passwordNew);
        }
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // Finishes with the return transition set in setUpAnimation on devices that support it.
        supportFinishAfterTransition();
    }

    @Override
    public void onPasswordChanged() {
        // Clears the indicator shown in onChangePasswordClick. Pressing OK cancels the dialog and
        // finishes the screen.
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
        // Window transitions exist only from API 21, so on older devices the screen opens and
        // closes without these transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_to_start_sp);
            Transition returnTransition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(enterTransition);
            getWindow().setReturnTransition(returnTransition);
        }
    }

    /**
     * Returns true only if all three values pass Utils.isPasswordValid and the new value equals
     * its confirmation. Otherwise it shows one message and returns false. The validity check wins:
     * an invalid current password combined with two different new values reports only
     * password_invalid.
     */
    private boolean validateEditFields(String passwordCurrent, String passwordNew, String passwordConfirm) {
        String errorMessage = null;
        if (!Utils.isPasswordValid(passwordCurrent) || !Utils.isPasswordValid(passwordNew)
                || !Utils.isPasswordValid(passwordConfirm)) {
            errorMessage = getString(R.string.password_invalid);
        } else if (!TextUtils.equals(passwordNew, passwordConfirm)) {
            errorMessage = getString(R.string.passwords_not_equal);
        }

        if (errorMessage == null) return true;

        showMessage(errorMessage);
        return false;
    }
}
