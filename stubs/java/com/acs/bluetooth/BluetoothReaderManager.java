// Stand-in for the ACS Bluetooth reader SDK (com.acs.bluetooth, not to be had here): detects the
// reader behind a connected GATT, here the reader box (standin.ReaderBox) at the device's address,
// and reports it to the detection listener as the reader's notification would, on the main looper.
package com.acs.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import standin.ReaderBox;

public class BluetoothReaderManager {

    private OnReaderDetectionListener onReaderDetectionListener;

    public void setOnReaderDetectionListener(OnReaderDetectionListener listener) {
        onReaderDetectionListener = listener;
    }

    /**
     * A device with no reader box at its address is reported as null.
     */
    public boolean detectReader(BluetoothGatt gatt, BluetoothReaderGattCallback callback) {
        if (gatt == null || callback == null) {
            return false;
        }
        ReaderBox box = ReaderBox.at(gatt.getDevice().getAddress());
        BluetoothReader reader = box == null ? null : new Acr1255uj1Reader(box);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onReaderDetectionListener != null) {
                onReaderDetectionListener.onReaderDetection(reader);
            }
        });
        return true;
    }

    public interface OnReaderDetectionListener {
        void onReaderDetection(BluetoothReader reader);
    }
}
