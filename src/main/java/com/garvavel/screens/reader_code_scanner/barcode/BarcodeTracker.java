package com.garvavel.screens.reader_code_scanner.barcode;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one detected barcode and reports it to the callback when it first appears.
 */
public class BarcodeTracker extends Tracker<Barcode> {

    private BarcodeGraphicTrackerCallback callback;

    BarcodeTracker(BarcodeGraphicTrackerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        if (item.displayValue != null) {
            callback.onDetectedQrCode(item);
        }
    }

    public interface BarcodeGraphicTrackerCallback {
        void onDetectedQrCode(Barcode barcode);
    }
}
