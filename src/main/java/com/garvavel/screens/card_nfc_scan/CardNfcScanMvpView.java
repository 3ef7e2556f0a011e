/*
 * View contract for the NFC scan screen, with no extra callbacks.
 */
package com.garvavel.screens.card_nfc_scan;

import com.garvavel.screens.base.MvpView;

public interface CardNfcScanMvpView extends MvpView {
}
