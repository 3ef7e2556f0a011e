/*
 * Dagger members injector that fills the activity's presenter field. injectMembers takes a fresh
 * instance from the provider each time it is called and assigns it through the static
 * injectPresenter.
 */
package com.garvavel.screens.card_eligibility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardEligibilitySpActivity_MembersInjector implements MembersInjector<CardEligibilitySpActivity> {
  private final Provider<EligibilityMvpPresenter<EligibilityMvpView>> presenterProvider;

  public CardEligibilitySpActivity_MembersInjector(
      Provider<EligibilityMvpPresenter<EligibilityMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardEligibilitySpActivity> create(
      Provider<EligibilityMvpPresenter<EligibilityMvpView>> presenterProvider) {
    return new CardEligibilitySpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardEligibilitySpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CardEligibilitySpActivity instance,
      EligibilityMvpPresenter<EligibilityMvpView> presenter) {
    // Writes the package-private field directly, which is why this class shares the activity's
    // package.
    instance.presenter = presenter;
  }
}
