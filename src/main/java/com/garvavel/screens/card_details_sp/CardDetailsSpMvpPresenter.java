/*
 * Declares the calls the card-details screen makes on its presenter: setUp with the card and
 * provider first, then state checks, suspend or resume, deletion and transaction refreshes.
 */
package com.garvavel.screens.card_details_sp;

import android.os.Parcelable;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface CardDetailsSpMvpPresenter<V extends CardDetailsSpMvpView> extends MvpPresenter<V> {

    void setUp(Parcelable card, String provider);

    void checkCard();

    void switchCardState(boolean suspend);

    void deleteCard();

    void updateCardTransactions();
}
