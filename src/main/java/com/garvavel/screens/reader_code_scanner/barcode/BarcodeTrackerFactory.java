package com.garvavel.screens.reader_code_scanner.barcode;

import android.content.Context;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker for each new barcode; the context must implement
 * BarcodeTracker.BarcodeGraphicTrackerCallback.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private Context context;

    public BarcodeTrackerFactory(Context context) {
        this.context = context;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new BarcodeTracker((BarcodeTracker.BarcodeGraphicTrackerCallback) context);
    }
}
