/*
 * Presenter contract for the Bluetooth flow. setUp supplies the card info, the SE device and the
 * scanned reader barcode, and it must come before onBTEnabled, which starts the reader connection.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import android.os.Parcelable;

import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.di.ActivityScope;
import com.garvavel.screens.device_personalization.PersonalizationBTMvpPresenter;
import com.garvavel.screens.device_personalization.PersonalizationBTMvpView;

@ActivityScope
public interface CpPersonalizationBTMvpPresenter<V extends PersonalizationBTMvpView> extends PersonalizationBTMvpPresenter<V> {

    void onBTEnabled();

    void setUp(Parcelable newCardInfo, SeDevice seDevice, String seDeviceBarcode);
}
