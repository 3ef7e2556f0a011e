/*
 * Declares the navigation that the picker's presenter can request from its view, one method per
 * reader type.
 */
package com.garvavel.screens.reader_type_picker;

import com.garvavel.screens.base.MvpView;

public interface ReaderTypePickerMvpView extends MvpView {

    /* ==== NAVIGATION ==== */
    void navigateToBtReaderScanner(String readerType);
    void navigateToNfcProvisioning(String readerType);
}
