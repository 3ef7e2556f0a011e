/*
 * Presenter contract for the NFC scan screen, adding nothing to the base presenter.
 */
package com.garvavel.screens.card_nfc_scan;

import com.garvavel.screens.base.MvpPresenter;

public interface CardNfcScanMvpPresenter <V extends CardNfcScanMvpView> extends MvpPresenter<V> {
}
