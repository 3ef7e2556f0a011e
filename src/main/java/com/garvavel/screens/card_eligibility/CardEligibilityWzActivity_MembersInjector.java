/*
 * Supplies the presenter to a CardEligibilityWzActivity by assigning its package-visible presenter
 * field. injectMembers asks the provider for a presenter on every call, so whether activities
 * share one depends on the provider. injectPresenter sets a given presenter directly.
 */
package com.garvavel.screens.card_eligibility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardEligibilityWzActivity_MembersInjector implements MembersInjector<CardEligibilityWzActivity> {
  private final Provider<EligibilityMvpPresenter<EligibilityMvpView>> presenterProvider;

  public CardEligibilityWzActivity_MembersInjector(
      Provider<EligibilityMvpPresenter<EligibilityMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardEligibilityWzActivity> create(
      Provider<EligibilityMvpPresenter<EligibilityMvpView>> presenterProvider) {
    return new CardEligibilityWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardEligibilityWzActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CardEligibilityWzActivity instance,
      EligibilityMvpPresenter<EligibilityMvpView> presenter) {
    instance.presenter = presenter;
  }
}
