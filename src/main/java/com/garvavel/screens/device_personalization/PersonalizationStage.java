/*
 * Enumerates the personalization steps, from not started through reader and NFC steps to card
 * provisioning.
 */
package com.garvavel.screens.device_personalization;

public enum PersonalizationStage {
    NOT_STARTED,
    CONNECT_READER,
    RECONNECT_READER,
    WAIT_FOR_NFC_DEVICE,
    CONNECT_SE,
    INIT_SE,
    CREATE_CARD,
    CARD_CREATED,
    CARD_PROVISION
}
