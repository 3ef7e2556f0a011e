/*
 * Supplies CardNewSpActivity with its presenter, taking a fresh instance from the Provider each
 * time injectMembers runs.
 */
package com.garvavel.screens.card_new_sp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardNewSpActivity_MembersInjector implements MembersInjector<CardNewSpActivity> {
  private final Provider<CardNewSpMvpPresenter<CardNewSpMvpView>> presenterProvider;

  public CardNewSpActivity_MembersInjector(
      Provider<CardNewSpMvpPresenter<CardNewSpMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardNewSpActivity> create(
      Provider<CardNewSpMvpPresenter<CardNewSpMvpView>> presenterProvider) {
    return new CardNewSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardNewSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes straight into the activity's package-private presenter field, so this class has to stay
   * in the same package as the activity.
   */
  public static void injectPresenter(CardNewSpActivity instance,
      CardNewSpMvpPresenter<CardNewSpMvpView> presenter) {
    instance.presenter = presenter;
  }
}
