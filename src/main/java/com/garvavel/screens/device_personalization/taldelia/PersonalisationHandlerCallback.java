/*
 * Callback contract the Bluetooth personalization handler uses to report each stage back to its
 * controller: connection, initialization, existing-card checks, card creation, provisioning and
 * cancellation.
 */
package com.garvavel.screens.device_personalization.taldelia;

import com.garvavel.models.CardModel;

public interface PersonalisationHandlerCallback {
    void onDeviceConnected();

    void onConnectError();

    void onDeviceInitialized();

    void onInitError();

    void onCardFound();

    void onFactoryResetRequired();

    void onCardCreated();

    void onCardError(String errorMsg);

    void onDeviceProvisioned(CardModel card, boolean verify);

    void onProvisioningError(String errorMsg);

    void onCancelled();
}
