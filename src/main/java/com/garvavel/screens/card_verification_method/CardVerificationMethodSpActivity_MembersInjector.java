/*
 * Dagger members injector that fills the presenter field of CardVerificationMethodSpActivity.
 * injectMembers takes a presenter from the provider on each call and passes it to the static
 * injectPresenter, which writes the package-visible field directly. create is a factory that wraps
 * the same provider.
 */
package com.garvavel.screens.card_verification_method;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardVerificationMethodSpActivity_MembersInjector
        implements MembersInjector<CardVerificationMethodSpActivity> {
  private final Provider<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>>
      presenterProvider;

  public CardVerificationMethodSpActivity_MembersInjector(
      Provider<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>>
          presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardVerificationMethodSpActivity> create(
      Provider<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>>
          presenterProvider) {
    return new CardVerificationMethodSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardVerificationMethodSpActivity instance) {
    // Whether each get() returns a new or a shared presenter depends on the binding behind the
    // provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CardVerificationMethodSpActivity instance,
      CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView> presenter) {
    instance.presenter = presenter;
  }
}
