/*
 * A scanner variant that, instead of opening the Bluetooth screen, returns the accepted barcode to
 * its caller under the "_barcode" key with RESULT_OK and then closes.
 */
package com.garvavel.screens.reader_code_scanner;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.vision.barcode.Barcode;

public class ResetReaderCodeScannerActivity extends ReaderCodeScannerActivity {
    
    /**
     * The intent carries no extras, so the inherited extras field stays null, and the override
     * below never reads it.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, ResetReaderCodeScannerActivity.class);
    }

    @Override
    protected void setUp() {
        super.setUp();
    }

    @Override public void showRealDeviceScreen(Barcode barcode) {
        Intent intent = new Intent();
        intent.putExtra("_barcode", barcode);
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }
}
