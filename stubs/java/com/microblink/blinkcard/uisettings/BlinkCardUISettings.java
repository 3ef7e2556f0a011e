// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): what the card
// camera screen is started with: the recognizers and the texts to show.
package com.microblink.blinkcard.uisettings;

import android.content.Intent;

import com.microblink.blinkcard.entities.recognizers.RecognizerBundle;
import com.microblink.blinkcard.fragment.overlay.blinkcard.scanlineui.ScanLineOverlayStrings;

public class BlinkCardUISettings {

    public static final String EXTRA_FRONT_SIDE_INSTRUCTIONS = "com.microblink.blinkcard.FrontSideInstructions";

    private final RecognizerBundle recognizerBundle;
    private ScanLineOverlayStrings strings;

    public BlinkCardUISettings(RecognizerBundle recognizerBundle) {
        this.recognizerBundle = recognizerBundle;
    }

    public void setStrings(ScanLineOverlayStrings strings) {
        this.strings = strings;
    }

    void saveToIntent(Intent intent) {
        recognizerBundle.saveToIntent(intent);
        if (strings != null) {
            intent.putExtra(EXTRA_FRONT_SIDE_INSTRUCTIONS, strings.getFrontSideInstructions());
        }
    }
}
