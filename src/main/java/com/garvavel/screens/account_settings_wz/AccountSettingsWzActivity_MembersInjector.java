/*
 * Gives AccountSettingsWzActivity its presenter. injectMembers takes an instance from the
 * provider, and injectPresenter assigns it to the activity's package-visible field, which
 * therefore must stay non-private.
 */
package com.garvavel.screens.account_settings_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingsWzActivity_MembersInjector implements MembersInjector<AccountSettingsWzActivity> {
  private final Provider<AccountSettingsMvpPresenter<AccountSettingsMvpView>> presenterProvider;

  public AccountSettingsWzActivity_MembersInjector(
      Provider<AccountSettingsMvpPresenter<AccountSettingsMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountSettingsWzActivity> create(
      Provider<AccountSettingsMvpPresenter<AccountSettingsMvpView>> presenterProvider) {
    return new AccountSettingsWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountSettingsWzActivity instance) {
    // The provider is queried again on every injection; reuse of an instance depends on the
    // provider's binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AccountSettingsWzActivity instance,
      AccountSettingsMvpPresenter<AccountSettingsMvpView> presenter) {
    instance.presenter = presenter;
  }
}
