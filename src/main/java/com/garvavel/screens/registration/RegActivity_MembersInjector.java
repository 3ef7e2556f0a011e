/*
 * Sets RegActivity's package-private presenter field. injectMembers fetches a value from the
 * provider on every call and assigns it through the static injectPresenter.
 */
package com.garvavel.screens.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegActivity_MembersInjector implements MembersInjector<RegActivity> {
  private final Provider<RegMvpPresenter<RegMvpView>> presenterProvider;

  public RegActivity_MembersInjector(Provider<RegMvpPresenter<RegMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegActivity> create(
      Provider<RegMvpPresenter<RegMvpView>> presenterProvider) {
    return new RegActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      RegActivity instance, RegMvpPresenter<RegMvpView> presenter) {
    instance.presenter = presenter;
  }
}
