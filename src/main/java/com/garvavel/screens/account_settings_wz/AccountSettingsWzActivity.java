/*
 * Account settings screen: it opens sub-screens for account info, password, email, nickname and
 * terms, and runs sign-out and account deletion through the presenter. Sign-out takes one
 * confirmation, then calls presenter.signOut and restarts the task at WelcomeActivity. Deletion
 * needs a network connection, a yes/no confirmation and then a password dialog. The presenter
 * replies with onAccountDeleted or onAccountDeleteFailed, and both close the password dialog and
 * the loading indicator.
 */
package com.garvavel.screens.account_settings_wz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;

import androidx.preference.PreferenceManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.app.App;
import com.garvavel.screens.account_info.AccountInfoWzActivity;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.email_change.EmailChangeWzActivity;
import com.garvavel.screens.nickname_change_wz.NicknameChangeWzActivity;
import com.garvavel.screens.password_change.PasswordChangeWzActivity;
import com.garvavel.screens.terms.TermsAndConditionsInfoWzActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.StringUtils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class AccountSettingsWzActivity extends NavActivity implements AccountSettingsMvpView {

    /**
     * Holds the password dialog so the result callbacks can close it; it is null until the first
     * deletion attempt.
     */
    private Dialog deletionDialog;

    /**
     * The members injector assigns this field directly in onCreate, so it must not be private.
     */
    @Inject AccountSettingsMvpPresenter<AccountSettingsMvpView> presenter;

    // -------------------------------------------------------
    // Lifecycle methods
    // -------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_account_wz);
        // Injection must come before onAttach, and the layout must be set before ButterKnife.bind.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_ACCOUNT);

        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();

        super.onDestroy();
    }

    // -------------------------------------------------------
    // NavActivity methods
    // -------------------------------------------------------

    @Override
    protected void setUp() {
        super.setUp();

        setUpAnimation();
    }

    // -------------------------------------------------------
    // Button methods
    // -------------------------------------------------------

    @OnClick(R.id.btn_account_info)
    public void onAccountInfoClick() {
        // Each sub-screen receives NavActivity's navigation group and header text through
        // showActivity.
        showActivity(AccountInfoWzActivity.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.btn_change_password)
    public void onChangePasswordClick() {
        showActivity(PasswordChangeWzActivity.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.btn_change_email)
    public void onChangeEmailClick() {
        showActivity(EmailChangeWzActivity.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.btn_change_nickname)
    public void onChangeNicknameClick() {
        showActivity(NicknameChangeWzActivity.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.btn_tc)
    public void onTcClick() {
        showActivity(TermsAndConditionsInfoWzActivity.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.btn_delete_account)
    public void onDeleteAccountClick() {
        // When offline, the tap stops here, before any dialog is shown.
        if (!isNetworkConnected()) {
            return;
        }
        showDeleteAccountDialog();
    }

    @OnClick(R.id.btn_sign_out)
    public void onSignOutClick() {
        // Unlike deletion, sign-out does not check for a network connection.
        showLogOutDialog();
    }

    // -------------------------------------------------------
    // Log out methods
    // -------------------------------------------------------

    private void logOut() {
        presenter.signOut();
        final Intent intent = new Intent(this, WelcomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with NEW_TASK. The pair removes
        // every screen from the task, so Back cannot return to a signed-out screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void showLogOutDialog() {
        new BaseDialogBuilder(this, App.inSwPayMode())
                .setCancelable(true)
                .setMessage(getString(R.string.wz_log_out_confirmation))
                .setNegativeButton(R.string.no, (view, iDialog) -> iDialog.cancel())
                .setPositiveButton(R.string.yes, (view, iDialog) -> {
                    logOut();
                    iDialog.cancel();
                })
                .show();
    }

    // -------------------------------------------------------
    // Account delete methods
    // -------------------------------------------------------

    private void showDeleteAccountDialog() {
        new BaseDialogBuilder(this, App.inSwPayMode())
                .setCancelable(true)
                .setMessage(getString(R.string.wz_delete_profile_confirmation))
                .setNegativeButton(R.string.no, (view, iDialog) -> iDialog.cancel())
                .setPositiveButton(R.string.yes, (view, iDialog) -> {
                    // The password dialog opens before this one is cancelled, so deletion always
                    // takes two confirmations.
                    showDeleteAccountConfirmDialog();
                    iDialog.cancel();
                })
                .show();
    }

    private void showDeleteAccountConfirmDialog() {
        final View view = LayoutInflater.from(AccountSettingsWzActivity.this).inflate(R.layout.dialog_delete_account_wz, null, false);
        final TextInputEditText passwordEditView = view.findViewById(R.id.password_edit_view);
        passwordEditView.setHint(getString(R.string.password_hint).toUpperCase());
        // The password field accepts at most 30 characters; a 31st typed character is rejected.
        passwordEditView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX)});

        deletionDialog = new BaseDialogBuilder(this, App.inSwPayMode())
                .setTitle(R.string.delete_profile_title)
                .setMessage(R.string.delete_profile_password_title)
                .addView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (iView, iDialog) -> {
                    // The loading indicator appears before the request, and the result callbacks
                    // hide it.
                    currentAction = "account deletion";
                    showLoading(getString(R.string.delete_profile_progress));
                    if (passwordEditView.getText() != null) {
                        presenter.deleteAccount(passwordEditView.getText().toString());
                    }
                    // The dialog closes at once; the outcome arrives later through
                    // onAccountDeleted or onAccountDeleteFailed.
                    iDialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (iView, iDialog) -> iDialog.dismiss())
                .show();
    }

    @Override
    public void onAccountDeleted() {
        AnalyticsAdapter.onAccountDeleted();
        if (deletionDialog != null && deletionDialog.isShowing()) {
            deletionDialog.dismiss();
        }

        // The stored fingerprint_feature flag is cleared together with the account, before the
        // task restarts.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("fingerprint_feature", false).apply();
        hideLoading();
        final Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAccountDeleteFailed(String errorCode, boolean isCritical) {
        // The isShowing check skips a dialog that its own OK button has already dismissed.
        if (deletionDialog != null && deletionDialog.isShowing()) {
            deletionDialog.dismiss();
        }
        hideLoading();
        // The error dialog cannot be cancelled, so the user has to press OK. An empty errorCode is
        // replaced by a generic message.
        new BaseDialogBuilder(this, App.inSwPayMode())
                .setTitle(R.string.error_general)
                .setCancelable(false)
                .setMessage(StringUtils.isEmpty(errorCode) ? "Failed to delete account" : errorCode)
                .setPositiveButton(R.string.ok, (view, iDialog) -> {
                    // After a critical failure the presenter has already signed the user out, so
                    // OK restarts at the welcome screen. After a non-critical failure, such as a
                    // Firebase auth error, the user stays here and can retry.
                    if (isCritical) {
                        final Intent intent = new Intent(this, WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    iDialog.cancel();
                })
                .show();
    }

    // -------------------------------------------------------
    // Other methods
    // -------------------------------------------------------

    private void setUpAnimation() {
        // Window transitions exist only from API 21; older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            final Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(enterTransition);
            getWindow().setReturnTransition(returnTransition);
        }
    }
}
