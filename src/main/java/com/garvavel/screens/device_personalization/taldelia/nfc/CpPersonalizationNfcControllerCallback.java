package com.garvavel.screens.device_personalization.taldelia.nfc;

import com.garvavel.screens.device_personalization.PersonalizationControllerNfcCallback;

/**
 * Marker type for the TaldeLia NFC flow; it adds nothing to the shared callback.
 */
public interface CpPersonalizationNfcControllerCallback extends PersonalizationControllerNfcCallback {
}
