/*
 * Declares the two choices the picker screen reports to its presenter: the Bluetooth box or the
 * phone.
 */
package com.garvavel.screens.reader_type_picker;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface ReaderTypePickerMvpPresenter<V extends ReaderTypePickerMvpView> extends MvpPresenter<V> {

    /* ==== DECISIONS ==== */
    void onBoxSelected();
    void onPhoneSelected();
}
