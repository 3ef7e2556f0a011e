// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): the
// recognizers handed to the camera screen; their settings and results are saved into an Intent
// and loaded back from the result Intent.
package com.microblink.blinkcard.entities.recognizers;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class RecognizerBundle {

    private static final String EXTRA_RECOGNIZERS = "com.microblink.blinkcard.RecognizerBundle";

    private final Recognizer<?>[] recognizers;

    public RecognizerBundle(Recognizer<?>... recognizers) {
        this.recognizers = recognizers;
    }

    public void saveToIntent(Intent intent) {
        ArrayList<Bundle> states = new ArrayList<>();
        for (Recognizer<?> recognizer : recognizers) {
            Bundle state = new Bundle();
            recognizer.saveState(state);
            states.add(state);
        }
        intent.putParcelableArrayListExtra(EXTRA_RECOGNIZERS, states);
    }

    public void loadFromIntent(Intent intent) {
        ArrayList<Bundle> states = intent.getParcelableArrayListExtra(EXTRA_RECOGNIZERS);
        if (states == null) {
            return;
        }
        for (int i = 0; i < recognizers.length && i < states.size(); i++) {
            recognizers[i].loadState(states.get(i));
        }
    }
}
