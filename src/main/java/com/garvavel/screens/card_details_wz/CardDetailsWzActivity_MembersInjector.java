/*
 * Sets the activity's presenter field from a Provider. injectMembers asks the provider for an
 * instance on each call and passes it to the static injectPresenter, which assigns the field
 * directly. create is a factory that does the same as the constructor.
 */
package com.garvavel.screens.card_details_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDetailsWzActivity_MembersInjector implements MembersInjector<CardDetailsWzActivity> {
  private final Provider<CardDetailsWzMvpPresenter<CardDetailsWzMvpView>> presenterProvider;

  public CardDetailsWzActivity_MembersInjector(
      Provider<CardDetailsWzMvpPresenter<CardDetailsWzMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardDetailsWzActivity> create(
      Provider<CardDetailsWzMvpPresenter<CardDetailsWzMvpView>> presenterProvider) {
    return new CardDetailsWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardDetailsWzActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so the presenter field must be visible in this package rather than
   * private.
   */
  public static void injectPresenter(CardDetailsWzActivity instance,
      CardDetailsWzMvpPresenter<CardDetailsWzMvpView> presenter) {
    instance.presenter = presenter;
  }
}
