/*
 * Dagger member injector that sets the presenter field of AccountDetailedInfoSpActivity from a
 * provider. injectMembers asks the provider for a presenter on each call and passes it to
 * injectPresenter, which writes the field directly. That direct write works because the field is
 * package-private and the injector sits in the same package.
 */
package com.garvavel.screens.account_info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountDetailedInfoSpActivity_MembersInjector implements MembersInjector<AccountDetailedInfoSpActivity> {
  private final Provider<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> presenterProvider;

  public AccountDetailedInfoSpActivity_MembersInjector(
      Provider<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountDetailedInfoSpActivity> create(
      Provider<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> presenterProvider) {
    return new AccountDetailedInfoSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountDetailedInfoSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AccountDetailedInfoSpActivity instance,
      AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView> presenter) {
    instance.presenter = presenter;
  }
}
