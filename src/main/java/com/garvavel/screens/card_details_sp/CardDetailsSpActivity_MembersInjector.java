/*
 * Sets CardDetailsSpActivity's presenter field from a Provider. Each injectMembers call takes a
 * new value from the provider and assigns it through the static injectPresenter, which writes the
 * package-visible field directly.
 */
package com.garvavel.screens.card_details_sp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDetailsSpActivity_MembersInjector
    implements MembersInjector<CardDetailsSpActivity> {
  private final Provider<CardDetailsSpMvpPresenter<CardDetailsSpMvpView>> presenterProvider;

  public CardDetailsSpActivity_MembersInjector(
      Provider<CardDetailsSpMvpPresenter<CardDetailsSpMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardDetailsSpActivity> create(
      Provider<CardDetailsSpMvpPresenter<CardDetailsSpMvpView>> presenterProvider) {
    return new CardDetailsSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardDetailsSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CardDetailsSpActivity instance,
      CardDetailsSpMvpPresenter<CardDetailsSpMvpView> presenter) {
    instance.presenter = presenter;
  }
}
