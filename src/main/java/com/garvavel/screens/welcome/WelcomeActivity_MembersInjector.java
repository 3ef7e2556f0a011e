/*
 * Sets the presenter field of a WelcomeActivity from a provider; injectMembers fetches one
 * presenter per call and passes it to injectPresenter, which writes the package-private field
 * directly.
 */
package com.garvavel.screens.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector
    implements MembersInjector<WelcomeActivity> {
  private final Provider<WelcomeMvpPresenter<WelcomeMvpView>> presenterProvider;

  public WelcomeActivity_MembersInjector(
      Provider<WelcomeMvpPresenter<WelcomeMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<WelcomeMvpPresenter<WelcomeMvpView>> presenterProvider) {
    return new WelcomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Usable without a provider; it assigns whatever presenter is passed, null included, overwriting
   * any earlier value.
   */
  public static void injectPresenter(
      WelcomeActivity instance, WelcomeMvpPresenter<WelcomeMvpView> presenter) {
    instance.presenter = presenter;
  }
}
