/*
 * Declares the activity-scoped presenter for the TaldeLia NFC screen. It adds a setUp step to the
 * shared NFC presenter that takes the new card as a Parcelable along with the SE device.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import android.os.Parcelable;

import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.di.ActivityScope;
import com.garvavel.screens.device_personalization.PersonalizationNfcMvpPresenter;
import com.garvavel.screens.device_personalization.PersonalizationNfcMvpView;

@ActivityScope
public interface CpPersonalizationNfcMvpPresenter<V extends PersonalizationNfcMvpView>
        extends PersonalizationNfcMvpPresenter<V> {

    void setUp(Parcelable newCard, SeDevice seDevice);
}
