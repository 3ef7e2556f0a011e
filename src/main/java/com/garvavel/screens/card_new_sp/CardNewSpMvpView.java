package com.garvavel.screens.card_new_sp;

import android.os.Parcelable;

import com.garvavel.screens.base.MvpView;

/**
 * Cloud Payment add card screen MVP view interface.
 */
public interface CardNewSpMvpView extends MvpView {

    /**
     * Receives the built card and the label of the source that entered it.
     */
    void onCardEntityCreated(Parcelable card, String provider);
}
