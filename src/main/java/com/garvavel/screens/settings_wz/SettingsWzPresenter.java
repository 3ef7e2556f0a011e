/*
 * Settings presenter that runs one Bluetooth SE device reset at a time. resetSeDevice aborts any
 * existing controller, creates a new one bound to the caller's callback and starts reader
 * discovery with the QR code's display value. abortSeDeviceReset and onDetach abort whichever
 * controller is current. The reference is kept after an abort, so later aborts reach the same
 * instance again.
 */
package com.garvavel.screens.settings_wz;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.screens.device_reset.ResetDeviceCallback;
import com.garvavel.screens.device_reset.ResetDeviceControllerBt;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class SettingsWzPresenter<V extends SettingsWzMvpView> extends BasePresenter<V>
        implements SettingsWzMvpPresenter<V> {

    /**
     * Holds only the latest controller, and stays null until the first reset request.
     */
    private ResetDeviceControllerBt resetDeviceControllerBt;

    @Inject
    SettingsWzPresenter(CompositeSubscription compositeSubscription, FirebaseController fbController,
                        DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compositeSubscription, fbController, dmController, cpController);
    }

    @Override
    public void onDetach() {
        if (resetDeviceControllerBt != null) {
            resetDeviceControllerBt.abort();
        }
        super.onDetach();
    }

    @Override
    public void resetSeDevice(Barcode qrCode, ResetDeviceCallback callback) {
        // Each call aborts the previous controller before replacing it.
        if (resetDeviceControllerBt != null) {
            resetDeviceControllerBt.abort();
        }
        resetDeviceControllerBt = new ResetDeviceControllerBt(callback);
        // qrCode must be non-null, and its displayValue is passed on as the reader to look for.
        resetDeviceControllerBt.discoverReader(qrCode.displayValue);
    }

    @Override
    public void abortSeDeviceReset() {
        if (resetDeviceControllerBt != null) {
            resetDeviceControllerBt.abort();
        }
    }
}
