/*
 * Dagger member injector that sets the presenter field of AccountDetailedInfoWzActivity from a
 * provider. injectMembers asks the provider for a presenter on each call and hands it to
 * injectPresenter, which writes the field directly. That direct write works because the field is
 * package-private and the injector shares the activity's package.
 */
package com.garvavel.screens.account_info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountDetailedInfoWzActivity_MembersInjector implements MembersInjector<AccountDetailedInfoWzActivity> {
  private final Provider<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> presenterProvider;

  public AccountDetailedInfoWzActivity_MembersInjector(
      Provider<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountDetailedInfoWzActivity> create(
      Provider<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> presenterProvider) {
    return new AccountDetailedInfoWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountDetailedInfoWzActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AccountDetailedInfoWzActivity instance,
      AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView> presenter) {
    instance.presenter = presenter;
  }
}
