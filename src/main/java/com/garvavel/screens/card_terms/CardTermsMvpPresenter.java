/*
 * Presenter contract for the card terms screen: setUp delivers the terms address, then acceptTerms
 * or declineTerms reports the user's choice.
 */
package com.garvavel.screens.card_terms;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface CardTermsMvpPresenter<V extends CardTermsMvpView> extends MvpPresenter<V> {

    void setUp(String termsUrl);

    void acceptTerms();

    void declineTerms();

}
