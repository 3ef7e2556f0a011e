/*
 * Sets the scanning activity's presenter field from an injection provider. injectMembers fetches
 * one instance from the provider on every call and writes it through the static injectPresenter,
 * which callers can also use directly with a ready instance.
 */
package com.garvavel.screens.card_nfc_scan;

import dagger.MembersInjector;

public final class CardNfcScanWzActivity_MembersInjector implements MembersInjector<CardNfcScanWzActivity> {
  private final javax.inject.Provider<CardNfcScanMvpPresenter<CardNfcScanMvpView>> presenterProvider;

  public CardNfcScanWzActivity_MembersInjector(
      javax.inject.Provider<CardNfcScanMvpPresenter<CardNfcScanMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardNfcScanWzActivity> create(
      javax.inject.Provider<CardNfcScanMvpPresenter<CardNfcScanMvpView>> presenterProvider) {
    return new CardNfcScanWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardNfcScanWzActivity instance) {
    // The provider is asked again on each call; whether it hands back a shared instance depends on
    // its binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CardNfcScanWzActivity instance, CardNfcScanMvpPresenter<CardNfcScanMvpView> presenter) {
    instance.presenter = presenter;
  }
}
