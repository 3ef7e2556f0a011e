/*
 * Dagger factory for the AccountSettingsMvpPresenter<AccountSettingsMvpView> binding of
 * ActivityModule. Every get fetches an AccountSettingsPresenter from the provider, passes it to
 * the module's provide method and checks the result for null before returning it. The factory
 * holds only its module and provider, so whether one presenter is shared across injections is
 * decided by the component.
 */
package com.garvavel.di;

import com.garvavel.screens.account_settings_wz.AccountSettingsMvpPresenter;
import com.garvavel.screens.account_settings_wz.AccountSettingsMvpView;
import com.garvavel.screens.account_settings_wz.AccountSettingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAccountSettingsPresenterFactory implements Factory<AccountSettingsMvpPresenter<AccountSettingsMvpView>> {
  private final ActivityModule module;

  /**
   * Supplies the concrete presenter that the module method returns as its interface type.
   */
  private final Provider<AccountSettingsPresenter<AccountSettingsMvpView>> presenterProvider;

  public ActivityModule_ProvideAccountSettingsPresenterFactory(
      ActivityModule module,
      Provider<AccountSettingsPresenter<AccountSettingsMvpView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AccountSettingsMvpPresenter<AccountSettingsMvpView> get() {
    // Obtains a presenter from the provider on each call, then routes it through the static proxy
    // below.
    return provideAccountSettingsPresenter(module, presenterProvider.get());
  }

  public static ActivityModule_ProvideAccountSettingsPresenterFactory
      create(
          ActivityModule module,
          Provider<AccountSettingsPresenter<AccountSettingsMvpView>>
              presenterProvider) {
    // Builds the factory exactly as the constructor does, from the module instance and the
    // presenter provider.
    return new ActivityModule_ProvideAccountSettingsPresenterFactory(
        module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideAccountSettingsPresenter(AccountSettingsPresenter)}. */
  public static AccountSettingsMvpPresenter<AccountSettingsMvpView>
      provideAccountSettingsPresenter(
          ActivityModule instance,
          AccountSettingsPresenter<AccountSettingsMvpView> presenter) {
    // Throws a NullPointerException if the module method returns null instead of a presenter.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountSettingsPresenter(presenter));
  }
}
