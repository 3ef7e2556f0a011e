/*
 * Runs a full-screen camera preview that detects QR codes and forwards each one to the presenter,
 * which calls back showRealDeviceScreen when the code's format is accepted. onCreate picks the
 * theme and layout from App.inSwPayMode, and setUp builds the detector and camera source once. The
 * preview starts in onResume only after the camera permission check passes, stops in onPause, and
 * is released in onDestroy. On an accepted code, the launch extras plus the barcode go to the
 * TaldeLia Bluetooth screen and this activity finishes.
 */
package com.garvavel.screens.reader_code_scanner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTSpActivity;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTWzActivity;
import com.garvavel.screens.reader_code_scanner.barcode.BarcodeTracker;
import com.garvavel.screens.reader_code_scanner.barcode.BarcodeTrackerFactory;
import com.garvavel.screens.reader_code_scanner.barcode.CameraSource;
import com.garvavel.screens.reader_code_scanner.barcode.CameraSourcePreview;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;

import javax.inject.Inject;

public class ReaderCodeScannerActivity extends BaseActivity implements ReaderCodeScannerMvpView, BarcodeTracker.BarcodeGraphicTrackerCallback {

    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int RC_HANDLE_GMS = 9001;

    @Inject ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView> presenter;

    @BindView(R.id.preview) CameraSourcePreview cameraPreview;

    private CameraSource cameraSource;
    /**
     * The launch intent's extras, read in setUp and reused as the next screen's extras. Null when
     * the launching intent carried none.
     */
    private Bundle extras;

    public static Intent getStartIntent(Context context, Intent extras) {
        return new Intent(context, ReaderCodeScannerActivity.class).putExtras(extras);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // setTheme must precede super.onCreate and setContentView so the chosen theme applies to
        // the inflated views, and both branches keep that order.
        if (App.inSwPayMode()) {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reader_code_scanner_sp);
        } else {
            setTheme(R.style.AppThemeWz);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reader_code_scanner_wz);
        }
        getActivityComponent().inject(this);

        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);

        setUp();
    }

    @Override protected void onResume() {
        super.onResume();

        // Because onPause stops the preview, this restarts it on every return to the foreground,
        // but only when hasPermission reports true.
        if (hasPermission(Manifest.permission.CAMERA, Constants.REQUEST_PERMISSION_CAMERA, R.string.permission_camera_rationale)) {
            startCameraPreview();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        cameraPreview.stop();
    }

    @Override protected void onDestroy() {
        cameraPreview.release();
        presenter.onDetach();
        super.onDestroy();
    }

    @Override protected void setUp() {
        currentAction = "reader scanning";
        extras = getIntent().getExtras();
        createCameraSource();
    }

    @Override public void onDetectedQrCode(Barcode barcode) {
        // Detections arrive through BarcodeTracker's callback, and null ones are dropped before
        // reaching the presenter.
        if (barcode != null) {
            presenter.checkBarcode(barcode);
        }
    }

    @OnClick(2131361931)
    public void onClick() {
        supportFinishAfterTransition();
    }

    /**
     * Any provider value, including a missing one, which defaults to "CP", leads to the TaldeLia
     * Bluetooth screen for the current mode. The barcode is added to the same extras bundle and
     * passed on.
     */
    @Override public void showRealDeviceScreen(Barcode barcode) {
        Class<?> activity;
        String provider = extras.getString("_provider", "CP");
        switch (provider) {
            case "CP":
            default:
                activity = App.inSwPayMode() ? CpPersonalizationBTSpActivity.class : CpPersonalizationBTWzActivity.class;
                break;
        }
        Intent intent = new Intent(this, activity);
        // NEW_TASK together with CLEAR_TASK empties the current task, so pressing back on the
        // Bluetooth screen returns neither to this scanner nor to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        extras.putParcelable("_barcode", barcode);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    private void createCameraSource() {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(this);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // When the detector is not operational, registerReceiver with a null receiver returns the
        // sticky storage-low broadcast if one is current. A non-null result therefore means
        // storage is low now, and an error is raised. Otherwise nothing is reported and setup
        // continues.
        if (!barcodeDetector.isOperational()) {
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) onError("Low memory", null);
        }

        // The requested preview size is the display's pixel size, for example 1080 by 1920 on such
        // a screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setFacing(0)
                .setRequestedPreviewSize(metrics.widthPixels, metrics.heightPixels)
                .setRequestedFps(24.0f)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setFlashMode(null)
                .build();
    }

    private void startCameraPreview() throws SecurityException {
        // Check for the presence of the Google Play services APK.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS).show();
        }

        // cameraSource becomes null only after a failed start below. Once a start fails, every
        // later resume skips the preview for the rest of this activity instance.
        if (cameraSource != null) {
            try {
                cameraPreview.start(cameraSource);
            } catch (Exception e) {
                LogUtils.e("Unable to start camera source.", e);
                // The failed source is released before being dropped so it does not keep holding
                // the camera.
                if (cameraSource != null) {
                    cameraSource.release();
                    cameraSource = null;
                }
                onError("Unable to start camera source", null);
            }
        }
    }
}
