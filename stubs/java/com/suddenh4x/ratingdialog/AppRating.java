// Stand-in for the awesome-app-rating library (com.suddenh4x.ratingdialog, not served by any
// registry here): a plain dialog that asks the user to rate the app with stars. A rating at or
// above the threshold takes the user to the app's store page; a lower one just closes the dialog.
package com.suddenh4x.ratingdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.suddenh4x.ratingdialog.preferences.RatingThreshold;

public final class AppRating {

    private AppRating() {
    }

    public static class Builder {

        private final Activity activity;
        private RatingThreshold ratingThreshold = RatingThreshold.FOUR;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRatingThreshold(RatingThreshold ratingThreshold) {
            this.ratingThreshold = ratingThreshold;
            return this;
        }

        public void showNow() {
            RatingBar ratingBar = new RatingBar(activity);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1f);
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            new AlertDialog.Builder(activity)
                    .setTitle("How do you like this app?")
                    .setView(frame)
                    .setPositiveButton("Rate", (dialog, which) -> {
                        if (ratingBar.getRating() >= ratingThreshold.getStars()) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton("Not now", null)
                    .show();
        }
    }
}
