// Stand-in for the ACS Bluetooth reader SDK (com.acs.bluetooth, not to be had here): the GATT
// callback that the app passes to connectGatt; it hands connection state changes to its listener.
package com.acs.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

public class BluetoothReaderGattCallback extends BluetoothGattCallback {

    private OnConnectionStateChangeListener onConnectionStateChangeListener;

    public void setOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        onConnectionStateChangeListener = listener;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (onConnectionStateChangeListener != null) {
            onConnectionStateChangeListener.onConnectionStateChange(gatt, status, newState);
        }
    }

    public interface OnConnectionStateChangeListener {
        void onConnectionStateChange(BluetoothGatt gatt, int state, int newState);
    }
}
