/*
 * Sets the presenter field of a PrivacySpActivity for Dagger. injectMembers asks the stored
 * provider for a presenter and hands it to the static injectPresenter, which writes the
 * package-private field directly.
 */
package com.garvavel.screens.privacy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacySpActivity_MembersInjector
    implements MembersInjector<PrivacySpActivity> {
  private final Provider<PrivacySpMvpPresenter<PrivacySpMvpView>> presenterProvider;

  public PrivacySpActivity_MembersInjector(
      Provider<PrivacySpMvpPresenter<PrivacySpMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PrivacySpActivity> create(
      Provider<PrivacySpMvpPresenter<PrivacySpMvpView>> presenterProvider) {
    return new PrivacySpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PrivacySpActivity instance) {
    // The provider is asked on each injection, so whether the activity gets a fresh or a shared
    // presenter depends on the provider passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      PrivacySpActivity instance, PrivacySpMvpPresenter<PrivacySpMvpView> presenter) {
    instance.presenter = presenter;
  }
}
