/*
 * View callback that receives the assembled card as a Parcelable plus a provider label.
 */
package com.garvavel.screens.card_new_wz;

import android.os.Parcelable;

import com.garvavel.screens.base.MvpView;

public interface CardNewWzMvpView extends MvpView {
    void onCardEntityCreated(Parcelable card, String provider);
}
