/*
 * Callbacks the card details presenter uses to report state-change results, suspensions with who
 * suspended, deletion, refreshed card data, and a request to open the new-card screen.
 */
package com.garvavel.screens.card_details_wz;

import android.os.Parcelable;

import com.garvavel.models.CardModel;
import com.garvavel.screens.base.MvpView;

public interface CardDetailsWzMvpView extends MvpView {
    void onCardStateChangeFail();
    void onCardActivated(boolean stateChanged);
    void onCardSuspended(String suspendedBy, boolean stateChanged);
    void onCardDeleted();
    void onCardUpdated(CardModel card);
    void showNewCardScreen(Parcelable seDevice);
}
