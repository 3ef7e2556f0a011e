/*
 * Assigns a presenter taken from a provider to the terms activity's presenter field. create and
 * the constructor only store the provider, and each injectMembers call asks it for a presenter, so
 * whether instances are shared depends on the provider. injectPresenter writes the field directly,
 * which requires the field not to be private.
 */
package com.garvavel.screens.card_terms;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardTermsWzActivity_MembersInjector
        implements MembersInjector<CardTermsWzActivity> {
    private final Provider<CardTermsMvpPresenter<CardTermsMvpView>> presenterProvider;

    public CardTermsWzActivity_MembersInjector(
            Provider<CardTermsMvpPresenter<CardTermsMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CardTermsWzActivity> create(
            Provider<CardTermsMvpPresenter<CardTermsMvpView>> presenterProvider) {
        return new CardTermsWzActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CardTermsWzActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            CardTermsWzActivity instance, CardTermsMvpPresenter<CardTermsMvpView> presenter) {
        instance.presenter = presenter;
    }
}
