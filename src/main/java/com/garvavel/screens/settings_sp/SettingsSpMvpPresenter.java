/*
 * Declares what the settings screen can ask of its presenter: a watch reset over Bluetooth from a
 * scanned barcode or over NFC from a tag, aborting that reset, a locale update and account
 * deletion.
 */
package com.garvavel.screens.settings_sp;

import android.nfc.Tag;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;
import com.garvavel.screens.device_reset.ResetDeviceCallback;

@ActivityScope
public interface SettingsSpMvpPresenter<V extends SettingsSpMvpView> extends MvpPresenter<V> {
    void resetWatchBt(Barcode barcode, ResetDeviceCallback callback);

    void resetWatchNfc(Tag tag, ResetDeviceCallback callback);

    void abortWatchReset();

    void updateLocale(String refLang);

    void deleteAccount(String password);
}
