/*
 * Dagger factory for the AccountInfoMvpPresenter<AccountInfoMvpView> binding of ActivityModule. On
 * each get it asks the provider for the concrete presenter, passes it through the module method
 * and checks for null. It stores only the module and the provider, so reuse of one presenter
 * depends on the component.
 */
package com.garvavel.di;

import com.garvavel.screens.account_info.AccountInfoMvpPresenter;
import com.garvavel.screens.account_info.AccountInfoMvpView;
import com.garvavel.screens.account_info.AccountInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAccountInfoPresenterFactory implements Factory<AccountInfoMvpPresenter<AccountInfoMvpView>> {
  private final ActivityModule module;

  private final Provider<AccountInfoPresenter<AccountInfoMvpView>> presenterProvider;

  public ActivityModule_ProvideAccountInfoPresenterFactory(
      ActivityModule module,
      Provider<AccountInfoPresenter<AccountInfoMvpView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AccountInfoMvpPresenter<AccountInfoMvpView> get() {
    // The provider is asked afresh on every call; if it is unscoped, two calls give two
    // presenters.
    return provideAccountInfoPresenter(module, presenterProvider.get());
  }

  public static ActivityModule_ProvideAccountInfoPresenterFactory create(
      ActivityModule module,
      Provider<AccountInfoPresenter<AccountInfoMvpView>> presenterProvider) {
    // Same result as calling the constructor directly with these two arguments.
    return new ActivityModule_ProvideAccountInfoPresenterFactory(
        module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideAccountInfoPresenter(AccountInfoPresenter)}. */
  public static AccountInfoMvpPresenter<AccountInfoMvpView> provideAccountInfoPresenter(
      ActivityModule instance, AccountInfoPresenter<AccountInfoMvpView> presenter) {
    // A null from the module method is turned into a NullPointerException here rather than
    // returned.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountInfoPresenter(presenter));
  }
}
