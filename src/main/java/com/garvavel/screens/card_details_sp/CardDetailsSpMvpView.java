/*
 * Lists the callbacks a card-details presenter uses to push the card, who suspended it, deletion,
 * a failed state change and transaction results back to the screen.
 */
package com.garvavel.screens.card_details_sp;

import com.garvavel.models.CardModel;
import com.garvavel.models.TransactionModel;
import com.garvavel.screens.base.MvpView;

import java.util.List;

public interface CardDetailsSpMvpView extends MvpView {

    void onCardUpdated(CardModel card);

    void onCardSuspended(String who, boolean justChanged);

    void onCardActivated(boolean justChanged);

    void onCardDeleted();

    void onCardStateChangeFail();

    void onTransactionsLoaded(List<TransactionModel> transactions);

    void onTransactionsNotAvailable();

    void onFeatureNotAvailable();
}
