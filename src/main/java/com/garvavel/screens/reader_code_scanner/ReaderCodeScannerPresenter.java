/*
 * Checks the text of each scanned QR code and, when it has the expected shape, tells the view to
 * move on with that barcode. Each check also reports success or failure to AnalyticsAdapter.
 */
package com.garvavel.screens.reader_code_scanner;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class ReaderCodeScannerPresenter<V extends ReaderCodeScannerMvpView> extends BasePresenter<V> implements ReaderCodeScannerMvpPresenter<V> {

    @Inject
    ReaderCodeScannerPresenter(CompositeSubscription compSub, FirebaseController mFbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, mFbController, dmController, cpController);
    }

    @Override public void checkBarcode(Barcode barcode) {
        String data = barcode.displayValue;
        // A code passes only when splitting on "@@" gives exactly two parts. "A@@B" gives two and
        // passes, and "A@@B@@C" gives three and fails. "A@@" gives one part because split drops
        // trailing empty strings, so it fails too.
        if (data.contains("@@")) {
            String[] barcodeValues = data.split("@@");
            if (barcodeValues.length == 2) {
                AnalyticsAdapter.onReaderQrScanned();
                proceedWithReader(barcode);
            } else {
                AnalyticsAdapter.onReaderQrScanFailed();
            }
        } else {
            AnalyticsAdapter.onReaderQrScanFailed();
        }
    }

    private void proceedWithReader(Barcode barcode) {
        getMvpView().showRealDeviceScreen(barcode);
    }
}
