/*
 * The same stage callbacks as PersonalisationHandlerCallback, except that onInitError carries an
 * error message, so initialization failures can explain themselves.
 */
package com.garvavel.screens.device_personalization.taldelia;

import com.garvavel.models.CardModel;

public interface PersonalisationNfcHandlerCallback {
    void onDeviceConnected();

    void onConnectError();

    void onDeviceInitialized();

    void onInitError(String errorMsg);

    void onCardFound();

    void onFactoryResetRequired();

    void onCardCreated();

    void onCardError(String errorMsg);

    void onDeviceProvisioned(CardModel card, boolean verify);

    void onProvisioningError(String errorMsg);

    void onCancelled();
}
