/*
 * Presenter contract for the scanner screen, adding one call that receives each detected QR code
 * for checking.
 */
package com.garvavel.screens.reader_code_scanner;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface ReaderCodeScannerMvpPresenter<V extends ReaderCodeScannerMvpView> extends MvpPresenter<V> {
    void checkBarcode(Barcode barcode);
}
