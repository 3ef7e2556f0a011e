/*
 * Runs the TaldeLia Bluetooth personalization screen on the wizard-style base activity, acting as
 * the view for an injected presenter. setUp gives the presenter the new card, the SE device and an
 * optional scanned barcode, and registers for adapter state changes. Every resume checks the
 * adapter: if it is enabled the presenter continues, and if not the system enable request is
 * shown. The receiver repeats that request whenever Bluetooth is switched off during the
 * activity's life.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.screens.device_personalization.BasePersonalizationBTWzActivity;
import com.garvavel.screens.device_personalization.PersonalizationStage;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;

import javax.inject.Inject;
import javax.inject.Named;

public class CpPersonalizationBTWzActivity extends BasePersonalizationBTWzActivity
        implements CpPersonalizationBTMvpView {

    /**
     * Set by injectPresenter through the activity component, where the name qualifier selects this
     * flow's binding; it is null before injection.
     */
    @Inject
    @Named("personalization_bluetooth_cp")
    protected CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView> presenter;

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives ERROR, which never equals STATE_OFF, so such a broadcast
                // is only logged.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                LogUtils.i("Bluetooth state: " + state);

                // Only a completed switch-off prompts again; turning-on, on and turning-off states
                // pass silently.
                if (state == BluetoothAdapter.STATE_OFF) {
                    showBluetoothTurnDialog();
                }
            }
        }
    };

    @Override
    protected void injectPresenter() {
        getActivityComponent().inject(this);

    }

    protected CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView> getPresenter() {
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the enable request. A refusal leads to
        // another prompt, and acceptance leads to onBTEnabled.
        checkBluetoothAndProceed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in setUp so the receiver is released with the
        // activity.
        unregisterReceiver(bluetoothStateReceiver);
    }

    protected void setUp() {
        super.setUp();

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);

        // Get the barcode.
        String barcode = null;
        Intent intent = getIntent();
        // There are three outcomes: no extra gives a null barcode, a null parcel gives null and a
        // warning, and otherwise the scanned display value is sent.
        if (intent.hasExtra("_barcode")) {
            Barcode b = intent.getParcelableExtra("_barcode");
            if (b != null) {
                // Only include a barcode if provided (not null).
                barcode = b.displayValue;
            } else {
                LogUtils.w("Barcode is present, but null");
            }
        }

        // newCardInfo and seDevice come from the base class, not from this one.
        getPresenter().setUp(newCardInfo, seDevice, barcode);
    }

    private void checkBluetoothAndProceed() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter this does nothing, so the presenter receives no onBTEnabled
        // from here.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                getPresenter().onBTEnabled();
            } else {
                showBluetoothTurnDialog();
            }
        }
    }

    private void showBluetoothTurnDialog() {
        // The result returns under Constants.REQUEST_ENABLE_BT, and the following onResume checks
        // the adapter again.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constants.REQUEST_ENABLE_BT);
    }

    @Override
    public void onBluetoothConnectionLost(PersonalizationStage stage) {
    }
}
