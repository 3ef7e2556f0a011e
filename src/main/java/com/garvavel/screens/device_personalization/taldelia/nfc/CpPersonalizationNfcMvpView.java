package com.garvavel.screens.device_personalization.taldelia.nfc;

import com.garvavel.screens.device_personalization.PersonalizationNfcMvpView;

/**
 * Marker view type for the TaldeLia NFC screen.
 */
public interface CpPersonalizationNfcMvpView extends PersonalizationNfcMvpView {
}
