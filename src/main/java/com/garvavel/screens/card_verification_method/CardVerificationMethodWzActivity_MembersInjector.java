/*
 * Dagger members injector that fills the presenter field of CardVerificationMethodWzActivity.
 * injectMembers takes a presenter from the provider on each call and passes it to the static
 * injectPresenter, which assigns the package-visible field directly. create wraps the given
 * provider in a new injector.
 */
package com.garvavel.screens.card_verification_method;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardVerificationMethodWzActivity_MembersInjector
        implements MembersInjector<CardVerificationMethodWzActivity> {
  private final Provider<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>>
      presenterProvider;

  public CardVerificationMethodWzActivity_MembersInjector(
      Provider<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>>
          presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardVerificationMethodWzActivity> create(
      Provider<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>>
          presenterProvider) {
    return new CardVerificationMethodWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardVerificationMethodWzActivity instance) {
    // Whether get() yields a new or a shared presenter is decided by the provider's binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CardVerificationMethodWzActivity instance,
      CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView> presenter) {
    instance.presenter = presenter;
  }
}
