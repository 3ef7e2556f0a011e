/*
 * Declares the presenter contract for the add-card screen: checking whether a card number is
 * eligible and building a card from the entered fields.
 */
package com.garvavel.screens.card_new_sp;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

/**
 * Cloud Payment add card screen presenter interface.
 */
@ActivityScope
public interface CardNewSpMvpPresenter<V extends CardNewSpMvpView> extends MvpPresenter<V> {

    boolean checkCardEligibility(String cardPan);

    void createCard(String cardPan, String month, String year, String cvv, String name);
}
