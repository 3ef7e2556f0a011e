/*
 * Runs the account-registration screen. It collects an email, a password with its confirmation
 * and, only when the inflated layout contains one, a nickname. Each field is checked on the device
 * before the presenter is asked to create the account, and a loading indicator stays up until the
 * presenter answers. The presenter answers through onRegistrationSuccess, which shows a dialog
 * that must be confirmed. Confirming it replaces the whole task with LogInActivity.
 * App.inSwPayMode() picks the theme, the layout, the transition and some messages. The call order
 * in onCreate matters: theme, then super, then layout, then injection, then view binding, then
 * presenter attach, then setUp.
 */
package com.garvavel.screens.registration;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.app.App;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.login.LogInActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class RegActivity extends BaseActivity implements RegMvpView
{
    @Inject
    RegMvpPresenter<RegMvpView> presenter;

    @BindView(R.id.logo_view)
    AppCompatImageView ivLogo;

    @BindView(R.id.email_edit_view)
    TextInputEditText etEmail;

    @Nullable
    @BindView(R.id.user_nickname_edit_view)
    TextInputEditText etNickname;

    @BindView(R.id.password_edit_view)
    TextInputEditText etPassword;

    @BindView(R.id.password_confirm_edit_view)
    TextInputEditText etPasswordConfirm;

    @BindView(R.id.password_visibility_toggle_view)
    CheckBox cbPasswordVisibility;

    /**
     * Read once in onCreate from the "_special_country" extra and passed to the presenter as
     * isGblUser.
     */
    boolean specialCountrySelected;

    /**
     * Stays null until onRegistrationSuccess runs; onDestroy dismisses it if it is still showing.
     */
    Dialog emailConfirmationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate and setContentView, or the inflated layout
        // will not use it.
        if (App.inSwPayMode())
        {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration_sp);
        }
        else
        {
            setTheme(R.style.AppThemeWz);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration_wz);
        }

        // Injection comes before onAttach, because presenter is null until then.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        // Upper-cased hints are applied only to the layout used outside inSwPayMode.
        if (!App.inSwPayMode())
        {
            etEmail.setHint(getString(R.string.email_hint).toUpperCase());
            etPassword.setHint(getString(R.string.password_hint).toUpperCase());
            etPasswordConfirm.setHint(getString(R.string.password_confirm_hint).toUpperCase());
        }

        // Defaults to false when the extra is absent.
        specialCountrySelected = getIntent().getBooleanExtra("_special_country", false);

        // The presenter is attached only after views are bound, so callbacks from it can touch the
        // views.
        presenter.onAttach(this);

        setUp();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing a dialog that is still showing prevents it from outliving the window it was
        // attached to.
        if (emailConfirmationDialog != null && emailConfirmationDialog.isShowing())
            emailConfirmationDialog.dismiss();

        // Detaching before super.onDestroy keeps later presenter callbacks from reaching a
        // destroyed view.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setUpAnimation();

        currentAction = "registration";

        // Both password fields get the same 30-character limit, so a confirmation can never be
        // longer than the password it must match.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX)});
        etPasswordConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX)});

        // The nickname field is bound as optional, so it is null when the current layout lacks it.
        if (etNickname != null)
        {
            etNickname.setHint(getString(R.string.wz_user_nickname_hint).toUpperCase());
            // Allows at most 14 characters; AllCaps upper-cases letters as they are entered, so
            // "bob" is stored as "BOB".
            etNickname.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(Constants.NICKNAME_LENGTH_MAX),
                    new InputFilter.AllCaps()
            });
        }

        etEmail.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) hideKeyboard(v);
        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) hideKeyboard(v);
        });

        etPasswordConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) hideKeyboard(v);
        });

        // Returning false leaves the IME action unconsumed, so the keyboard's default Done
        // handling still runs after register().
        etPasswordConfirm.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                register();
            }
            return false;
        });

        // When checked, both fields show plain text; when unchecked, both are masked, so the two
        // fields always match.
        cbPasswordVisibility.setOnCheckedChangeListener((btn, checked) -> {
            etPassword.setTransformationMethod(!checked ?  PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
            etPasswordConfirm.setTransformationMethod(!checked ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
        });
    }

    @OnClick({R.id.next_button, R.id.log_in_button})
    void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.next_button:
                register();
                break;
            case R.id.log_in_button:
                showLogInScreen();
                break;
        }
    }

    @Override
    public void onRegistrationSuccess()
    {
        // Hides the indicator that register() showed before calling the presenter.
        AnalyticsAdapter.onAccountCreated();
        hideLoading();

        // The dialog cannot be cancelled, so pressing OK is the only way forward from it.
        emailConfirmationDialog = new BaseDialogBuilder(this, App.inSwPayMode())
                .setMessage(R.string.create_account_success)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    Intent currIntent = getIntent();
                    Intent logInIntent = new Intent(this, LogInActivity.class);
                    // The "_card" parcelable is forwarded only when this screen received one.
                    if (currIntent.hasExtra("_card"))
                        logInIntent.putExtra("_card",
                                (NewCardInfo) currIntent.getParcelableExtra("_card"));
                    // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so
                    // Back cannot return to registration.
                    logInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    showActivity(logInIntent);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Checks the nickname first when the field exists: a null or whitespace-only value shows a
     * message and stops before email and password checks. A non-blank value such as "  BOB " is
     * trimmed to "BOB". The overload used depends on whether a nickname was collected.
     */
    private void register()
    {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        String passwordConfirmed = etPasswordConfirm.getText().toString();
        String nickname = null;

        // Hides the keyboard before any message appears.
        hideKeyboard(getCurrentFocus());

        if (etNickname != null)
        {
            if (etNickname.getText() != null && !etNickname.getText().toString().trim().isEmpty())
            {
                nickname = etNickname.getText().toString().trim();
            }
            else
            {
                showMessage(getString(R.string.wz_nickname_missing));
                return;
            }
        }

        // Because of short-circuiting, the connectivity check runs only after validation passes,
        // so validation messages appear even when offline.
        if (validateEditFields(email, password, passwordConfirmed) && isNetworkConnected())
        {
            showLoading(getString(R.string.create_account_progress));
            if (nickname != null)
            {
                presenter.register(nickname, email, password, specialCountrySelected);
            }
            else
            {
                presenter.register(email, password, specialCountrySelected);
            }
        }
    }

    /**
     * Finishing this activity means Back from the login screen does not come back here.
     */
    private void showLogInScreen()
    {
        Intent logInIntent = new Intent(this, LogInActivity.class);
        showActivity(logInIntent);
        finish();
    }

    /**
     * From Lollipop on, the logo is shared with the next screen when it exists in this layout;
     * otherwise a plain scene transition is used. Earlier versions start the activity with no
     * options.
     */
    private void showActivity(final Intent intent)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            ActivityOptionsCompat activityOptionsCompat = ivLogo != null
                    ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, ivLogo, ivLogo.getTransitionName())
                    : ActivityOptionsCompat.makeSceneTransitionAnimation(this);

            startActivity(intent, activityOptionsCompat.toBundle());
        }
        else
        {
            startActivity(intent);
        }
    }

    /**
     * Sets the slide-in enter transition for the active mode and a shared slide-fade return
     * transition; does nothing before Lollipop.
     */
    private void setUpAnimation()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            int slideToStartResId = App.inSwPayMode() ? R.transition.slide_to_start_sp : R.transition.slide_to_start_wz;
            Transition transition = TransitionInflater.from(this).inflateTransition(slideToStartResId);
            getWindow().setEnterTransition(transition);

            transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(transition);
        }
    }

    /**
     * Checks email, then password, then the match between them, and shows only the first failure.
     * For example, an invalid email together with mismatched passwords shows only email_invalid.
     * Returns true only when all three checks pass.
     */
    private boolean validateEditFields(String email, String password, String passwordConfirm)
    {
        String errorMessage;

        if (!Utils.isEmailValid(email))
        {
            errorMessage = getString(R.string.email_invalid);
        }
        else if (!Utils.isPasswordValid(password))
        {
            errorMessage = getString(App.inSwPayMode() ? R.string.password_invalid : R.string.wz_password_warning);
        }
        else if (!TextUtils.equals(password, passwordConfirm))
        {
            errorMessage = getString(R.string.passwords_not_equal);
        }
        else
        {
            return true;
        }

        showMessage(errorMessage);

        return false;
    }
}
