/*
 * Results reported back by a Bluetooth personalization controller: device connection and
 * initialization, card creation or failure, and the final outcome.
 */
package com.garvavel.screens.device_personalization;

import android.os.Parcelable;

public interface PersonalizationControllerCallback {

    void onSeDeviceConnected();

    void onSeDeviceConnectionFailed();

    void onSeDeviceInitialized();

    void onSeDeviceInitializationFailed();

    void onCardFailed(String errorString);

    void onCardInBadState(String currentState);

    void onFactoryResetRequired();

    void onCardCreated(String termsUrl);

    void onExistingCardFound();

    void onFailure(String errorString);

    /**
     * Takes the same arguments as the view's onPersonalizationFinish.
     */
    void onDevicePersonalized(Parcelable card, boolean needVerification, String provider);

}
