/*
 * Presenter contract for the settings screen, scoped per activity: start an SE device reset from a
 * scanned QR code while reporting to a callback, or abort it.
 */
package com.garvavel.screens.settings_wz;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;
import com.garvavel.screens.device_reset.ResetDeviceCallback;

@ActivityScope
public interface SettingsWzMvpPresenter<V extends SettingsWzMvpView> extends MvpPresenter<V> {

	void resetSeDevice(Barcode qrCode, ResetDeviceCallback callback);

	void abortSeDeviceReset();
}
