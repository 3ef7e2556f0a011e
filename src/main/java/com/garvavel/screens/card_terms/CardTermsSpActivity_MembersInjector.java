/*
 * Sets the card terms activity's presenter from an injection provider. injectMembers takes one
 * instance from the provider on each call and assigns it through the static injectPresenter, which
 * can also be called directly with an existing presenter.
 */
package com.garvavel.screens.card_terms;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardTermsSpActivity_MembersInjector implements MembersInjector<CardTermsSpActivity> {
  private final Provider<CardTermsMvpPresenter<CardTermsMvpView>> presenterProvider;

  public CardTermsSpActivity_MembersInjector(
      Provider<CardTermsMvpPresenter<CardTermsMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardTermsSpActivity> create(
      Provider<CardTermsMvpPresenter<CardTermsMvpView>> presenterProvider) {
    return new CardTermsSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardTermsSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CardTermsSpActivity instance,
      CardTermsMvpPresenter<CardTermsMvpView> presenter) {
    // Writes the package-visible field directly, so that field must stay non-private.
    instance.presenter = presenter;
  }
}
