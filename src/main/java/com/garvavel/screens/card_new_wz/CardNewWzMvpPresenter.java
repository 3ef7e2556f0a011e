/*
 * Contract for the new-card wizard presenter: a card-number eligibility check and building a card
 * from the entered form fields.
 */
package com.garvavel.screens.card_new_wz;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface CardNewWzMvpPresenter<V extends CardNewWzMvpView> extends MvpPresenter<V> {
    boolean checkCardEligibility(String cardNumber);
    void createCard(String cardNumber, String month, String year, String securityCode, String cardName, String cardNickname);
}
