/*
 * View contract for the scanner screen: the presenter calls showRealDeviceScreen with an accepted
 * barcode.
 */
package com.garvavel.screens.reader_code_scanner;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.screens.base.MvpView;

public interface ReaderCodeScannerMvpView extends MvpView {
    void showRealDeviceScreen(Barcode barcode);
}
