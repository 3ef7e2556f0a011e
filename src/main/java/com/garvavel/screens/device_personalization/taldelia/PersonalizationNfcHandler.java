package com.garvavel.screens.device_personalization.taldelia;

/**
 * Variant where the timestamp goes to card creation and provisioning takes the retry flag
 * instead.
 */
public interface PersonalizationNfcHandler {
    void connect();

    void initialize();

    void createCard(long timestamp);

    void startProvisioning(boolean retryAllowed);

    void deleteExistingCard();

    void cancel();

    void disconnect();

    void setState(int state);

    int getState();
}
