/*
 * Dagger members injector that fills the presenter field of AccountInfoSpActivity. injectMembers
 * takes one presenter from the provider on each call and stores it through the static
 * injectPresenter, which relies on the field not being private.
 */
package com.garvavel.screens.account_info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountInfoSpActivity_MembersInjector implements MembersInjector<AccountInfoSpActivity> {
  private final Provider<AccountInfoMvpPresenter<AccountInfoMvpView>> presenterProvider;

  public AccountInfoSpActivity_MembersInjector(Provider<AccountInfoMvpPresenter<AccountInfoMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountInfoSpActivity> create(
      Provider<AccountInfoMvpPresenter<AccountInfoMvpView>> presenterProvider) {
    return new AccountInfoSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountInfoSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AccountInfoSpActivity instance,
      AccountInfoMvpPresenter<AccountInfoMvpView> presenter) {
    instance.presenter = presenter;
  }
}
