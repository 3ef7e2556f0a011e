// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): starts the
// card camera screen for a result; the result Intent holds the recognizers' results.
package com.microblink.blinkcard.uisettings;

import android.app.Activity;
import android.content.Intent;

import com.microblink.blinkcard.activity.BlinkCardActivity;

public final class ActivityRunner {

    private ActivityRunner() {
    }

    public static void startActivityForResult(Activity activity, int requestCode, BlinkCardUISettings settings) {
        Intent intent = new Intent(activity, BlinkCardActivity.class);
        settings.saveToIntent(intent);
        activity.startActivityForResult(intent, requestCode);
    }
}
