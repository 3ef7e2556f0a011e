// Stand-in for the ACS Bluetooth reader SDK (com.acs.bluetooth, not to be had here): the
// ACR1255U-J1 reader model.
package com.acs.bluetooth;

import standin.ReaderBox;

public class Acr1255uj1Reader extends BluetoothReader {

    private OnBatteryLevelChangeListener onBatteryLevelChangeListener;

    Acr1255uj1Reader(ReaderBox box) {
        super(box);
    }

    public void setOnBatteryLevelChangeListener(OnBatteryLevelChangeListener listener) {
        onBatteryLevelChangeListener = listener;
    }

    public interface OnBatteryLevelChangeListener {
        void onBatteryLevelChange(BluetoothReader reader, int batteryLevel);
    }
}
