/*
 * Supplies AccountInfoWzActivity with its presenter. injectMembers takes an instance from the
 * provider, and injectPresenter writes it straight into the activity's package-visible field.
 */
package com.garvavel.screens.account_info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountInfoWzActivity_MembersInjector implements MembersInjector<AccountInfoWzActivity> {
  private final Provider<AccountInfoMvpPresenter<AccountInfoMvpView>> presenterProvider;

  public AccountInfoWzActivity_MembersInjector(
      Provider<AccountInfoMvpPresenter<AccountInfoMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountInfoWzActivity> create(
      Provider<AccountInfoMvpPresenter<AccountInfoMvpView>> presenterProvider) {
    return new AccountInfoWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountInfoWzActivity instance) {
    // The provider is queried on every injection; whether it returns a shared instance depends on
    // its binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AccountInfoWzActivity instance,
      AccountInfoMvpPresenter<AccountInfoMvpView> presenter) {
    instance.presenter = presenter;
  }
}
