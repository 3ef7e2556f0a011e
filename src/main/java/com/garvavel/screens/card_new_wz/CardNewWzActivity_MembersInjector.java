/*
 * Dagger members injector for the activity: it takes a presenter from its provider on each
 * injection and writes it into the activity's presenter field.
 */
package com.garvavel.screens.card_new_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardNewWzActivity_MembersInjector implements MembersInjector<CardNewWzActivity> {
  private final Provider<CardNewWzMvpPresenter<CardNewWzMvpView>> presenterProvider;

  public CardNewWzActivity_MembersInjector(Provider<CardNewWzMvpPresenter<
      CardNewWzMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardNewWzActivity> create(Provider<CardNewWzMvpPresenter<
      CardNewWzMvpView>> presenterProvider) {
    return new CardNewWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardNewWzActivity instance) {
    // A new get() call happens on each injection, so whether instances are shared depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CardNewWzActivity instance,
      CardNewWzMvpPresenter<CardNewWzMvpView> presenter) {
    instance.presenter = presenter;
  }
}
