/*
 * Main settings screen that opens app settings, card eligibility, data privacy and help, and
 * drives a Bluetooth reset of an SE device. The reset flow runs from the button press through a
 * Bluetooth check and a confirmation dialog to the QR scanner, started for a result.
 * onActivityResult then passes the scanned barcode to the presenter along with a callback. The
 * callback reports progress or a final outcome; each outcome asks the presenter to abort, then on
 * the UI thread clears the keep-screen-on flag and shows the result. The presenter is injected and
 * attached in onCreate and detached in onDestroy.
 */
package com.garvavel.screens.settings_wz;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.card_eligibility.CardEligibilityWzActivity;
import com.garvavel.screens.data_privacy.DataPrivacyWzActivity;
import com.garvavel.screens.device_reset.ResetDeviceCallback;
import com.garvavel.screens.reader_code_scanner.ResetReaderCodeScannerActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class SettingsWzActivity extends NavActivity implements SettingsWzMvpView {

    /**
     * Filled by the activity component in onCreate, so it is null before inject runs.
     */
    @Inject
    SettingsWzMvpPresenter<SettingsWzMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_wz);
        // Injection must come before presenter.onAttach below, which would otherwise hit a null
        // field.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_SETTINGS);
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        // In SettingsWzPresenter, onDetach aborts any reset controller still present before the
        // activity goes away.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_QR_SCAN) {
            // Loading is hidden for any scan result, including a cancelled scan; a successful scan
            // then starts the reset and shows loading again.
            hideLoading();
            if (resultCode == RESULT_OK) {
                Barcode barcode = data.getParcelableExtra("_barcode");
                resetSeDevice(barcode);
            }
        }
    }

    @OnClick(R.id.app_settings_btn)
    public void onAppSettingsClicked() {
        showActivity(SettingsAppWzActivity.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.check_eligibility_btn)
    public void onCheckEligibilityClicked() {
        Bundle bundle = new Bundle();
        // This bundle flag tells the eligibility screen that the user is logged in.
        bundle.putBoolean("LOGGED_IN_USER", true);
        showActivity(CardEligibilityWzActivity.class, bundle, navGroup, userHeaderText);
    }

    @OnClick(R.id.privacy_btn)
    public void onPrivacyClicked() {
        showActivity(DataPrivacyWzActivity.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.help_btn)
    public void onHelpClicked() {
        showActivity(HelpActivityWz.class, navGroup, userHeaderText);
    }

    @OnClick(R.id.reset_se_device_btn)
    public void onSeDeviceResetClick() {
        // Without an enabled adapter the reset cannot run, so the user is asked to turn Bluetooth
        // on instead.
        if (bluetoothEnabled()) {
            showResetSeDeviceDialog();
        } else {
            showBluetoothTurnDialog();
        }
    }

    private void showResetSeDeviceDialog() {
        BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, App.inSwPayMode());
        dialogBuilder.setCancelable(true)
                .setMessage(getString(R.string.wz_reset_device_confirmation))
                .setNegativeButton(R.string.no, (v, d) -> d.cancel())
                .setPositiveButton(R.string.yes, (v, d) -> {
                    // The scan result comes back to onActivityResult under REQUEST_QR_SCAN, which
                    // is where the reset actually begins.
                    startActivityForResult(ResetReaderCodeScannerActivity.getStartIntent(this),
                            Constants.REQUEST_QR_SCAN);
                    d.cancel();
                })
                .show();
    }

    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition slideReturn = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(slide);
            getWindow().setReturnTransition(slideReturn);
        }
    }

    private void resetSeDevice(Barcode qrCode) {
        currentAction = "SE device reset";
        showLoading(getString(R.string.watch_connect_progress));
        // The screen is kept on for the whole reset, and every terminal callback below clears the
        // flag again.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.resetSeDevice(qrCode, new ResetDeviceCallback() {
            @Override
            public void onSeDeviceConnected() {
                // Callbacks may arrive off the main thread, so all view work is posted with
                // runOnUiThread.
                runOnUiThread(() -> {
                    LogUtils.i("SE device connected");
                    showLoading(getString(R.string.wz_reset_watch_progress));
                });
            }

            @Override
            public void onSeDeviceReset() {
                // The controller is aborted even on success, from the callback's own thread and
                // before the UI is updated.
                SettingsWzActivity.this.presenter.abortSeDeviceReset();
                runOnUiThread(() -> {
                    hideLoading();
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showMessage(getString(R.string.wz_reset_watch_success));
                });
            }

            @Override
            public void onSeDeviceConnectionFailed(String readerName) {
                SettingsWzActivity.this.presenter.abortSeDeviceReset();
                runOnUiThread(() -> {
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The reader name fills the format argument of the repeat-error string, and
                    // the same text is passed as both onError arguments.
                    String message = String.format(getString(R.string.wz_se_connect_repeat_error),
                            readerName);
                    SettingsWzActivity.this.onError(message, message);
                });
            }

            @Override
            public void onConnectionFailed(String readerName) {
                SettingsWzActivity.this.presenter.abortSeDeviceReset();
                runOnUiThread(() -> {
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    String message = String.format(getString(R.string.wz_se_connect_error),
                            readerName);
                    SettingsWzActivity.this.onError(message, message);
                });
            }

            @Override
            public void onError(String message) {
                SettingsWzActivity.this.presenter.abortSeDeviceReset();
                runOnUiThread(() -> {
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Only the message is passed here; the second onError argument is null, unlike
                    // on the two connection-failure paths.
                    SettingsWzActivity.this.onError(message, null);
                });
            }
        });
    }

    private boolean bluetoothEnabled() {
        // A device with no Bluetooth adapter reports false, the same as an adapter that is
        // switched off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private void showBluetoothTurnDialog() {
        // dialog for user to allow system to enable Bluetooth
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constants.REQUEST_ENABLE_BT);
    }
}
