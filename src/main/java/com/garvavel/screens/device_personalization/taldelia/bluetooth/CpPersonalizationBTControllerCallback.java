/*
 * Reader-level events added to the shared personalization callback: the reader name from the
 * barcode, then connected, failed or disconnected.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import com.garvavel.screens.device_personalization.PersonalizationControllerCallback;

public interface CpPersonalizationBTControllerCallback extends PersonalizationControllerCallback {
    void onReaderConnected();

    void onReaderConnectionFailed();

    void onReaderDisconnected();

    void onReaderNameGet(String readerName);
}
