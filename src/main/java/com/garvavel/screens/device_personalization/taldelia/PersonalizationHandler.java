/*
 * Step-by-step operations of a personalization handler, plus an integer state; the Bluetooth
 * controller treats state 1 as already connected.
 */
package com.garvavel.screens.device_personalization.taldelia;

public interface PersonalizationHandler {
    void connect();

    void initialize();

    void createCard();

    void startProvisioning(long timestamp);

    void deleteExistingCard();

    void cancel();

    void disconnect();

    void setState(int state);

    int getState();
}
