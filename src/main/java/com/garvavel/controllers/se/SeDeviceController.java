package com.garvavel.controllers.se;

import com.garvavel.rx.model.RxNextCallback;

/**
 * The interface for creating a device controller.
 */
public interface SeDeviceController {

    /**
     * Prepares the NFC device interface for exchanging APDUs with the NFC device.
     * @param rxCallback the callback interface of the rxJava current implementation.
     */
    void switchOn(final RxNextCallback<String> rxCallback);

    /**
     * Exchanges APDUs with the NFC device.
     * @param cmdApdu the APDU to be exchanged with the NFC device.
     * @param rxCallback the callback interface of the rxJava current implementation.
     */
    void sendApdu(final byte[] cmdApdu, final RxNextCallback<String> rxCallback);

    /**
     * Performs the operation necessary to shut down the exchange of APDUs with the NFC device
     */
    void disconnect();
}
