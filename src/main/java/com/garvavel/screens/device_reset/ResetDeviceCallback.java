/*
 * Callbacks through which the Bluetooth device-reset controller reports connection failures, SEID
 * connection, reset completion and errors.
 */
package com.garvavel.screens.device_reset;

public interface ResetDeviceCallback {
    void onConnectionFailed(String deviceName);
    void onSeDeviceConnectionFailed(String deviceName);
    void onSeDeviceConnected();
    void onSeDeviceReset();
    void onError(String message);

}
