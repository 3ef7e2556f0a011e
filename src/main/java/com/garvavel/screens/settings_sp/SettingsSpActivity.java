/*
 * A settings screen that toggles fingerprint unlock, switches the app language, opens the account
 * screens, deletes the account and resets a watch over Bluetooth or NFC. Clicks open dialogs, and
 * the dialogs hand the work to the injected presenter. The presenter answers through the view
 * callbacks onAccountDeleted and onAccountDeleteFailed, or through a ResetDeviceCallback. A watch
 * reset goes confirmation, then the reader type picker when NFC is available, then either
 * Bluetooth (enable request, QR scan, resetWatchBt) or NFC (prompt, tag in onNewIntent,
 * resetWatchNfc). The flags awaitingNfc and showNfcAwait carry the NFC state across
 * onActivityResult, onResume, onPause and onNewIntent.
 */
package com.garvavel.screens.settings_sp;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.util.Pair;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.app.App;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.account_info.AccountInfoSpActivity;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.card_eligibility.CardEligibilitySpActivity;
import com.garvavel.screens.device_reset.ResetDeviceCallback;
import com.garvavel.screens.email_change.EmailChangeSpActivity;
import com.garvavel.screens.password_change.PasswordChangeSpActivity;
import com.garvavel.screens.reader_code_scanner.ResetReaderCodeScannerActivity;
import com.garvavel.screens.reader_type_picker.ResetReaderTypePickerActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.NFCUtils;
import com.garvavel.utils.StringUtils;
import com.garvavel.widget.BaseDialogBuilder;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class SettingsSpActivity extends BaseActivity implements SettingsSpMvpView {
    /**
     * Set by getActivityComponent().inject(this) in onCreate and null until then, so nothing may
     * use it before that call.
     */
    @Inject
    SettingsSpMvpPresenter<SettingsSpMvpView> presenter;
    @BindView(R.id.menu_enable_wz_view)TextView wzeBtn;
    @BindView(R.id.menu_fingerprint_view)SwitchCompat swFingerprint;
    @BindView(R.id.top_navigation_title_view)TextView tvTitle;
    @BindView(R.id.toolbar)protected View vToolbar;
    @BindView(R.id.toolbar_bottom) protected View toolbarBottom;
    private Dialog deletionDialog;
    private SharedPreferences prefs;
    /**
     * True while a tag is expected. onNewIntent drops tags when it is false, and onResume turns
     * dispatch back on when it is true; only disableNfcHandling clears it.
     */
    protected boolean awaitingNfc;
    private NFCUtils nfcUtils;
    /**
     * Set when the picker returns "PHONE". onActivityResult runs before onResume, so the prompt
     * and dispatch are left for onResume, once the activity is back in the foreground.
     */
    protected boolean showNfcAwait;
    FingerprintManagerCompat fpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: injection comes before presenter.onAttach, view binding comes before
        // setUp touches the views, and fpManager must exist before setUp queries it.
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_settings_sp);
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
        fpManager = FingerprintManagerCompat.from(this);
        nfcUtils = new NFCUtils(this);
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showNfcAwait is cleared before waitForNfc so that later resumes don't show a second
        // prompt. waitForNfc sets awaitingNfc, and from then on only the else branch re-enables
        // dispatch.
        if (showNfcAwait) {
            showNfcAwait = false;
            waitForNfc();
        } else if (awaitingNfc) {
            nfcUtils.enableDispatch();
        }
    }

    @Override
    protected void onPause() {
        // Dispatch is off whenever the activity is paused. awaitingNfc stays as it is, and
        // onResume turns dispatch back on when showNfcAwait or awaitingNfc is set.
        nfcUtils.disableDispatch();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy, so late presenter calls don't reach a
        // destroyed view.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        setUpAnimation();
        tvTitle.setText(R.string.settings_title);
        wzeBtn.setVisibility(View.GONE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Three cases. With no sensor the switch is hidden and disabled. With enrolled
        // fingerprints it shows the stored "fingerprint_feature" value, default false. With a
        // sensor but no enrolled fingerprints it shows unchecked whatever is stored.
        if (!hasFingerprintSensor()){
            swFingerprint.setEnabled(false);
            swFingerprint.setVisibility(View.GONE);
        }
        else if (hasEnrolledFingerprints()) {
            // The checked-change listener is attached at bind time, before setUp. A stored true
            // therefore runs onFingerprintChecked, which writes the same true back.
            swFingerprint.setChecked(prefs.getBoolean("fingerprint_feature", false));
        }else{
            swFingerprint.setChecked(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes reach this method. For the QR scan the loading indicator is hidden
        // whatever the result, and only RESULT_OK, which must carry data, starts the Bluetooth
        // reset.
        if (requestCode == Constants.REQUEST_QR_SCAN) {
            hideLoading();
            if (resultCode == RESULT_OK) {
                Barcode barcode = data.getParcelableExtra("_barcode");
                resetWatchBt(barcode);
            }
        }else if (requestCode == Constants.REQUEST_GET_READER_TYPE) {
            if (resultCode == RESULT_OK) {
                String readerType = data.getStringExtra("_reader_type");
                // Only "BOX" and "PHONE" lead anywhere; an empty or unknown reader type does
                // nothing.
                if (!StringUtils.isEmpty(readerType)) {
                    switch (readerType) {
                        case "BOX":
                            proceedToBtReset();
                            break;
                        case "PHONE":
                            // the NFC prompt is shown from onResume
                            showNfcAwait = true;
                            break;
                    }
                }
            }
        }else if (requestCode == Constants.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                proceedToBtReset();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("NFCA", "NFC tag discovered");
        // Intents without EXTRA_TAG pass through silently. A tag starts a reset only while
        // awaitingNfc is set.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            if (awaitingNfc) {
                resetWatchNfc(tag);
            } else {
                LogUtils.w("NFCA", "NFC tag was not expected, ignoring");
            }
        }
    }

    private void waitForNfc() {
        // Any open dialog is closed first. The prompt is stored in the inherited dialog field, so
        // resetWatchNfc's hideDialog closes it when a tag arrives. It can't be cancelled, so the
        // only ways out are the Cancel button or a tag.
        hideDialog();
        nfcUtils.enableDispatch();
        awaitingNfc = true;
        dialog = new BaseDialogBuilder(this, App.inSwPayMode())
                .setMessage(R.string.se_personalization_device_prompt_nfc)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (view, dialog) -> {
                    disableNfcHandling();
                    dialog.dismiss();
                })
                .show();
    }

    private void disableNfcHandling() {
        // Both flags are cleared as well, so neither onResume nor onNewIntent brings NFC handling
        // back.
        nfcUtils.disableDispatch();
        awaitingNfc = false;
        showNfcAwait = false;
    }

    @OnClick(R.id.back_btn)
    public void onBackClick() {
        supportFinishAfterTransition();
    }

    @OnCheckedChanged(R.id.menu_fingerprint_view)
    public void onFingerprintChecked(boolean isChecked) {
        // Checking the switch with no enrolled fingerprints reverts it to unchecked. That
        // setChecked call fires this handler again with false, which shows nothing.
        if (hasEnrolledFingerprints()) {
            // With fingerprints enrolled, every change, on or off, is stored at once.
            prefs.edit().putBoolean("fingerprint_feature", isChecked).apply();
        }else if (isChecked){
            showFingerprintInfoDialog();
            swFingerprint.setChecked(false);
        }
    }

    @OnClick(R.id.menu_languages_view)
    public void onLanguagesClick() {
        showLanguagesDialog();
    }

    @OnClick(R.id.menu_password_change_view)
    public void onPasswordChangeClick() {
        showActivity(PasswordChangeSpActivity.class, vToolbar);
    }

    @OnClick(R.id.menu_email_change_view)
    public void onEmailChangeClick() {
        showActivity(EmailChangeSpActivity.class, vToolbar);
    }

    @OnClick(R.id.menu_account_info_view)
    public void onAccountInfoClick() {
        showActivity(AccountInfoSpActivity.class, vToolbar);
    }

    @OnClick(R.id.menu_eligibility_info_view)
    public void onCheckEligibilityClicked() {
        Bundle b = new Bundle();
        b.putBoolean("LOGGED_IN_USER", true);
        showActivity(CardEligibilitySpActivity.class, vToolbar, b);
    }

    @OnClick(R.id.menu_wz_experience_view)
    public void onWzExperience() {

    }

    @OnClick(R.id.menu_watch_reset_view)
    public void onWatchResetClick() {
        new BaseDialogBuilder(this, App.inSwPayMode()).setTitle(R.string.reset_watch_title)
                .setCancelable(true)
                .setMessage(getString(R.string.reset_watch_confirmation))
                .setNegativeButton(R.string.no, (view, dialog) -> dialog.cancel())
                .setPositiveButton(R.string.yes, (view, dialog) -> {
                    // The reader type picker is shown only when NFC is available, and its answer
                    // returns as REQUEST_GET_READER_TYPE. Without NFC the flow goes straight to
                    // Bluetooth.
                    if (NFCUtils.isNfcAvailable(this)) {
                        Intent intent = ResetReaderTypePickerActivity.getStartIntent(this);
                        // On API 21 and up the toolbar is a shared element when there is one.
                        // Without a toolbar a plain scene transition is used.
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            startActivityForResult(intent, Constants.REQUEST_GET_READER_TYPE, vToolbar != null ?
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(vToolbar, vToolbar.getTransitionName())).toBundle() :
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                        } else {
                            startActivityForResult(intent, Constants.REQUEST_GET_READER_TYPE);
                        }
                    } else {
                        proceedToBtReset();
                    }
                    dialog.cancel();
                })
                .show();
    }

    private void proceedToBtReset() {
        // A device with no Bluetooth adapter counts as disabled and gets the system enable
        // request. A successful result comes back through onActivityResult and into this method
        // again.
        if (bluetoothEnabled()) {
            startActivityForResult(ResetReaderCodeScannerActivity.getStartIntent(this), Constants.REQUEST_QR_SCAN);
        } else {
            showBluetoothTurnDialog();
        }
    }

    @OnClick(R.id.menu_delete_account_view)
    public void onDeleteAccountClick() {
        // With no network the click does nothing and shows nothing.
        if(isNetworkConnected()){
            showDeleteAccountDialog();
        }
    }

    @OnClick(R.id.menu_delete_account_info_view)
    public void onDeleteAccountHintClick() {
        showDeleteAccountInfoDialog();
    }

    @Override
    public void onAccountDeleted() {
        AnalyticsAdapter.onAccountDeleted();
        // The password dialog may still be open when the presenter answers, so it is closed before
        // the screen leaves.
        if(deletionDialog!=null&&deletionDialog.isShowing()){
            deletionDialog.dismiss();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("fingerprint_feature",false).apply();

        hideLoading();

        final Intent intent = new Intent(this, WelcomeActivity.class);
        // Clearing the task removes this screen and any others from the back stack, so the user
        // starts over at the welcome screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAccountDeleteFailed(String errorCode, boolean wasLoggedOut) {
        if(deletionDialog!=null&&deletionDialog.isShowing()){
            deletionDialog.dismiss();
        }
        hideLoading();

        String message = null;
        // "ERROR_WRONG_PASSWORD" maps to a localized message, a null or empty code gets a fixed
        // text, and any other code is shown as it is.
        if("ERROR_WRONG_PASSWORD".equals(errorCode)){
            message = getString(R.string.firebase_error_wrong_password);
        }else if(StringUtils.isEmpty(errorCode)){
            message = "Failed to delete account";
        }else{
            message = errorCode;
        }
        new BaseDialogBuilder(this, App.inSwPayMode()).setTitle(R.string.error_general)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    // Only when the presenter reports a logout does OK leave for the welcome
                    // screen with a cleared task; otherwise the user stays here.
                    if(wasLoggedOut) {
                        final Intent intent = new Intent(this, WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    dialog.cancel();
                })
                .show();
    }

    private void showDeleteAccountDialog() {
        // Deletion takes two dialogs: this yes/no confirmation, then the password dialog.
        new BaseDialogBuilder(this, App.inSwPayMode()).setTitle(R.string.delete_profile_title)
                .setCancelable(true)
                .setMessage(getString(R.string.delete_profile_confirmation))
                .setNegativeButton(R.string.no, (view, dialog) -> dialog.cancel())
                .setPositiveButton(R.string.yes, (view, dialog) -> {
                    showDeleteAccountConfirmDialog();
                    dialog.cancel();
                })
                .show();

    }

    private void showDeleteAccountConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_account_wz, null, false);
        final TextInputEditText passwordEt = view.findViewById(R.id.password_edit_view);
        // Input is capped at Constants.PASSWORD_LENGTH_MAX characters. The dialog is kept in
        // deletionDialog so the presenter callbacks can close it.
        passwordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX)});
        deletionDialog = new BaseDialogBuilder(this, App.inSwPayMode()).setTitle(R.string.delete_profile_title)
                .setMessage(R.string.delete_profile_password_title)
                .addView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (view1, dialog) -> {
                    currentAction = "account deletion";
                    Editable p = passwordEt.getText();
                    String password = null;
                    // Null text counts as empty. An empty password shows the invalid-password
                    // dialog and never reaches the presenter. The dialog closes in both cases.
                    if (p == null) {
                        password = "";
                    } else {
                        password = p.toString();
                    }
                    if (password.isEmpty()) {
                        showInvalidPasswordDialog();
                    } else {
                        showLoading(getString(R.string.delete_profile_progress));
                        presenter.deleteAccount(password);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (view1, dialog) -> {
                    dialog.dismiss();
                })
                .show();
    }

    private void showDeleteAccountInfoDialog() {
        new BaseDialogBuilder(this, App.inSwPayMode()).setCancelable(true)
                .setTitle(getString(R.string.delete_profile_info))
                .setPositiveButton(R.string.ok, (view,  dialog) -> dialog.cancel())
                .show();
    }

    private void showInvalidPasswordDialog() {
        // This dialog can't be cancelled, so only OK closes it.
        new BaseDialogBuilder(this, App.inSwPayMode()).setCancelable(false)
                .setTitle(getString(R.string.password_invalid))
                .setPositiveButton(R.string.ok, (view,  dialog) -> dialog.cancel())
                .show();
    }

    private void setUpAnimation() {
        // Below API 21 the window keeps its default animations.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Transition slidToStartTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition slideFadeToStartTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(slidToStartTransition);
            getWindow().setReturnTransition(slideFadeToStartTransition);
        }
    }

    private void showLanguagesDialog() {
        // AtomicInteger is a mutable holder that the lambdas can change, since they can only
        // capture effectively final locals.
        AtomicInteger newCheckedPosition = new AtomicInteger();
        // The stored index selects the group's child at that position. An out-of-range index gives
        // a null child, and then no button is preselected.
        final int checkedPosition = prefs.getInt("language", 0);
        newCheckedPosition.set(checkedPosition);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_language_sp, null, false);
        final RadioGroup langChooser = view.findViewById(R.id.language_group_view);
        final View defRB = langChooser.getChildAt(newCheckedPosition.get());
        if (defRB != null) {
            langChooser.check(defRB.getId());
        }
        langChooser.setOnCheckedChangeListener((group, checkedId) -> {
            final View rb = group.findViewById(checkedId);
            if (rb != null) {
                // Each radio button's tag must hold its index as a numeric string. For example,
                // choosing the button tagged "2" sets the new position to 2.
                final String tag = (String) rb.getTag();
                newCheckedPosition.set(Integer.parseInt(tag));
            }
        });

        new BaseDialogBuilder(this, App.inSwPayMode()).setTitle(R.string.languages_chooser_title)
                .addView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (view1, dialog) -> {
                    // OK applies only a real change. For example, stored 0 and chosen 2 calls
                    // changeLanguage(2), while stored 0 and chosen 0 just closes.
                    if (checkedPosition != newCheckedPosition.get()) {
                        changeLanguage(newCheckedPosition.get());
                    }
                    dialog.cancel();
                })
                .setNegativeButton(R.string.cancel, (view1, dialog) -> dialog.dismiss())
                .show();
    }

    private boolean hasFingerprintSensor(){
        return fpManager.isHardwareDetected();
    }

    private boolean hasEnrolledFingerprints(){
        return fpManager.hasEnrolledFingerprints();
    }

    private void showFingerprintInfoDialog(){
        new BaseDialogBuilder(this,App.inSwPayMode()).setCancelable(true)
                .setTitle(getString(R.string.fingerprint_no_fingerprints))
                .setPositiveButton(R.string.ok, (view, dialog1) -> dialog1.cancel())
                .show();
    }

    private void changeLanguage(int position) {
        // The index is stored first, then looked up in LocaleManager.LANGUAGES, so the position
        // must be within that array.
        prefs.edit().putInt("language", position).apply();
        setNewLocale(LocaleManager.LANGUAGES[position]);
    }

    private void setNewLocale(String language) {
        // The value LocaleManager returns, not the argument, is what the presenter and analytics
        // get.
        language = LocaleManager.setNewLocale(this, language);
        presenter.updateLocale(language);
        AnalyticsAdapter.onLanguageChanged(language);
        // The task is cleared and the app restarts at the wallet screen, so no activity from
        // before the language change stays on the back stack.
        startActivity(new Intent(this, WalletSpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void resetWatchBt(Barcode barcode) {
        currentAction = "watch reset";
        showLoading(getString(R.string.watch_connect_progress));
        // The screen stays on during the reset. Every ending callback clears the flag, but
        // onSeDeviceConnected only changes the progress text.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The callbacks may arrive off the main thread, so all UI work is posted through
        // runOnUiThread. Each ending callback calls abortWatchReset first.
        presenter.resetWatchBt(barcode, new ResetDeviceCallback() {
            @Override
            public void onSeDeviceConnected() {
                runOnUiThread(() -> {
                    LogUtils.i("Watch connected");
                    showLoading(getString(R.string.reset_watch_progress));
                });
            }

            @Override
            public void onSeDeviceReset() {
                presenter.abortWatchReset();
                runOnUiThread(() -> {
                    hideLoading();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showMessage(getString(R.string.reset_watch_success));
                });
            }

            @Override
            public void onSeDeviceConnectionFailed(String seDeviceName) {
                presenter.abortWatchReset();
                runOnUiThread(() -> {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    String message = String.format(getString(R.string.se_connect_repeat_error), seDeviceName);
                    // The qualifier is needed because a bare onError here would resolve to the
                    // callback's own onError(String), and that method takes one argument.
                    SettingsSpActivity.this.onError(message, message);
                });
            }

            @Override
            public void onConnectionFailed(String readerDeviceName) {
                presenter.abortWatchReset();
                runOnUiThread(() -> {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    String message = String.format(getString(R.string.reader_connect_error), readerDeviceName);
                    SettingsSpActivity.this.onError(message, message);
                });
            }

            @Override
            public void onError(String errorMessage) {
                presenter.abortWatchReset();
                runOnUiThread(() -> {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // A generic error passes null as the second argument, whereas the connection
                    // failures pass the formatted text twice.
                    SettingsSpActivity.this.onError(errorMessage, null);
                });
            }
        });
    }

    private void resetWatchNfc(Tag nfcTag) {
        // The tap prompt is closed as soon as a tag arrives. Apart from that, the flow matches
        // resetWatchBt.
        hideDialog();
        currentAction = "watch reset";
        showLoading(getString(R.string.watch_connect_progress));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.resetWatchNfc(nfcTag, new ResetDeviceCallback() {
            @Override
            public void onSeDeviceConnected() {
                runOnUiThread(() -> {
                    LogUtils.i("Watch connected");
                    showLoading(getString(R.string.reset_watch_progress));
                });
            }

            @Override
            public void onSeDeviceReset() {
                presenter.abortWatchReset();
                // On success and on both connection failures all NFC handling is turned off, so
                // later tags are ignored.
                disableNfcHandling();
                runOnUiThread(() -> {
                    hideLoading();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The NFC success message adds a hint after the normal reset text.
                    showMessage(getString(R.string.reset_watch_success) + ". " + getString(R.string.se_personalization_watch_remove_hint_nfc));
                });
            }

            @Override
            public void onSeDeviceConnectionFailed(String seDeviceName) {
                presenter.abortWatchReset();
                disableNfcHandling();
                runOnUiThread(() -> {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    String message = String.format(getString(R.string.se_connect_repeat_error), seDeviceName);
                    SettingsSpActivity.this.onError(message, message);
                });
            }

            @Override
            public void onConnectionFailed(String readerDeviceName) {
                presenter.abortWatchReset();
                disableNfcHandling();
                runOnUiThread(() -> {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    String message = String.format(getString(R.string.reader_connect_error), readerDeviceName);
                    SettingsSpActivity.this.onError(message, message);
                });
            }

            @Override
            public void onError(String errorMessage) {
                presenter.abortWatchReset();
                nfcUtils.disableDispatch();
                runOnUiThread(() -> {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    SettingsSpActivity.this.onError(errorMessage, null);
                });
            }
        });
    }

    private boolean bluetoothEnabled() {
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    private void showBluetoothTurnDialog() {
        // The system shows its own enable prompt, and the answer comes back as
        // Constants.REQUEST_ENABLE_BT.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constants.REQUEST_ENABLE_BT);
    }
}
