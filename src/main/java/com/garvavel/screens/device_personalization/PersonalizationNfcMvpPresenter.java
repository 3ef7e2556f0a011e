/*
 * Presenter contract for the NFC personalization screen; it adds cancellation, tag discovery and
 * NFC enablement to the Bluetooth presenter's inputs.
 */
package com.garvavel.screens.device_personalization;

import android.nfc.Tag;
import android.os.Parcelable;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface PersonalizationNfcMvpPresenter<V extends PersonalizationNfcMvpView> extends MvpPresenter<V> {

    void onCancel();

    void onNetworkConnectionRestored();

    void onTerminalError();

    void onRetryClicked(PersonalizationStage stage);

    void onTermsAccepted(long timestamp);

    void onTermsAccepted(Parcelable data);

    void onTermsDeclined();

    void onDeleteExistingCardPressed();

    /**
     * Receives the android.nfc.Tag that the platform delivers when a tag is detected.
     */
    void onTagDiscovered(Tag tag);

    void onNFCEnabled();

}
