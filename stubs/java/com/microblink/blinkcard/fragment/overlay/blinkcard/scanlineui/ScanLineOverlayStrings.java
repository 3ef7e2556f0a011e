// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): the texts that
// the camera screen shows.
package com.microblink.blinkcard.fragment.overlay.blinkcard.scanlineui;

import android.content.Context;

public class ScanLineOverlayStrings {

    private final String frontSideInstructions;

    private ScanLineOverlayStrings(String frontSideInstructions) {
        this.frontSideInstructions = frontSideInstructions;
    }

    public String getFrontSideInstructions() {
        return frontSideInstructions;
    }

    public static class Builder {

        private String frontSideInstructions;

        public Builder(Context context) {
        }

        public Builder setFrontSideInstructions(String instructions) {
            frontSideInstructions = instructions;
            return this;
        }

        public ScanLineOverlayStrings build() {
            return new ScanLineOverlayStrings(frontSideInstructions);
        }
    }
}
