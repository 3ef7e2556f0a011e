/*
 * Dagger members injector that fills the activity's public presenter field, resolving the provider
 * once per injectMembers call; injectPresenter is the static path that assigns an already-resolved
 * presenter.
 */
package com.garvavel.screens.card_nfc_scan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardNfcScanSpActivity_MembersInjector implements MembersInjector<CardNfcScanSpActivity> {
  private final Provider<CardNfcScanMvpPresenter<CardNfcScanMvpView>> presenterProvider;

  public CardNfcScanSpActivity_MembersInjector(Provider<CardNfcScanMvpPresenter<CardNfcScanMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardNfcScanSpActivity> create(Provider<CardNfcScanMvpPresenter<CardNfcScanMvpView>> presenterProvider) {
    return new CardNfcScanSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardNfcScanSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CardNfcScanSpActivity instance,
      CardNfcScanMvpPresenter<CardNfcScanMvpView> presenter) {
    // The field must stay non-private so this assignment from the same package compiles.
    instance.presenter = presenter;
  }
}
