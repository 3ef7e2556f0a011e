/*
 * Declares the calls the card details activity makes on its presenter, which reports back through
 * CardDetailsWzMvpView.
 */
package com.garvavel.screens.card_details_wz;

import android.os.Parcelable;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface CardDetailsWzMvpPresenter<V extends CardDetailsWzMvpView> extends MvpPresenter<V> {
    void setUp(Parcelable card, Parcelable seDevice, String provider);

    /**
     * The activity passes the switch's checked state, so true asks for suspension and false asks
     * for activation.
     */
    void switchSuspensionState(boolean newState);
    void deleteCard();
    void replaceCard();
    void checkCard();
}
