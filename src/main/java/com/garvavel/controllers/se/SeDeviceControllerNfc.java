package com.garvavel.controllers.se;

import android.nfc.Tag;

/**
 * The interface for creating a device controller.
 */
public interface SeDeviceControllerNfc extends SeDeviceController {

    /**
     * Prepares the NFC device interface for exchanging APDUs with the NFC device.
     * @param tag the NFC tag.
     */
    void prepareNfcConnection(final Tag tag);
}
