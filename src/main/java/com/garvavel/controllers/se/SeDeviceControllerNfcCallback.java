/*
 * NFC listener: unreachable device, a prepared IsoDep, or a failed connection.
 */
package com.garvavel.controllers.se;

import android.nfc.tech.IsoDep;

/**
 * NFC device controller callback
 */
public interface SeDeviceControllerNfcCallback {
    void onDeviceUnreachable();
    void onNfcConnectionPrepped(final IsoDep isoDep);
    void onConnectionFailed();
}
