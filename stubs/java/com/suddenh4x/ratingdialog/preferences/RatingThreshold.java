// Stand-in for the awesome-app-rating library (com.suddenh4x.ratingdialog, not served by any
// registry here): the lowest star rating that counts as good.
package com.suddenh4x.ratingdialog.preferences;

public enum RatingThreshold {
    FOUR(4f);

    private final float stars;

    RatingThreshold(float stars) {
        this.stars = stars;
    }

    public float getStars() {
        return stars;
    }
}
