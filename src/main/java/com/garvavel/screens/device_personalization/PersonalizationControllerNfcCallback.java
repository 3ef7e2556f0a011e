/*
 * Results reported by an NFC personalization controller; beyond the Bluetooth callback it reports
 * cancellation, the card terms URL on initialization, a separate personalization failure and a prepared
 * connection.
 */
package com.garvavel.screens.device_personalization;

import android.nfc.tech.IsoDep;
import android.os.Parcelable;

public interface PersonalizationControllerNfcCallback {

    void onCancelled();

    void onSeDeviceConnected();

    void onSeDeviceConnectionFailed();

    void onSeDeviceInitialized(String termsUrl);

    void onSeDeviceInitializationFailed();

    void onCardFailed(String serverError);

    void onCardInBadState(String cardState);

    void onFactoryResetRequired();

    void onCardCreated();

    void onExistingCardFound();

    void onFailure(String errorString);

    void onDevicePersonalized(Parcelable card, boolean needVerification, String provider);

    void onDevicePersonalizationFailed(String serverError);

    /**
     * Hands over an android.nfc.tech.IsoDep, the Android object for ISO-DEP tag exchanges.
     */
    void onNfcConnectionPrepped(IsoDep isoDep);
}
