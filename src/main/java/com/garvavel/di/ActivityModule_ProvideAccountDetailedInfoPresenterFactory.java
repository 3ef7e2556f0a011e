/*
 * Dagger factory that yields the AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>
 * binding of ActivityModule. Each get call pulls a presenter from the supplied provider, passes it
 * to the module's provide method and checks the result for null. The factory keeps no instance of
 * its own, so any reuse of one presenter comes from how the component wraps it.
 */
package com.garvavel.di;

import com.garvavel.screens.account_info.AccountDetailedInfoMvpPresenter;
import com.garvavel.screens.account_info.AccountDetailedInfoMvpView;
import com.garvavel.screens.account_info.AccountDetailedInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAccountDetailedInfoPresenterFactory implements Factory<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> {
  private final ActivityModule module;

  /**
   * Supplies the concrete presenter; the factory calls it on every get rather than holding a
   * result.
   */
  private final Provider<AccountDetailedInfoPresenter<AccountDetailedInfoMvpView>> presenterProvider;

  public ActivityModule_ProvideAccountDetailedInfoPresenterFactory(
      ActivityModule module,
      Provider<AccountDetailedInfoPresenter<AccountDetailedInfoMvpView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView> get() {
    // Delegates to the static proxy below so that the module call and its null check live in one
    // place.
    return provideAccountDetailedInfoPresenter(module, presenterProvider.get());
  }

  /**
   * Static creation path equivalent to the constructor, taking the module instance the component
   * was built with.
   */
  public static ActivityModule_ProvideAccountDetailedInfoPresenterFactory
      create(
          ActivityModule module,
          Provider<AccountDetailedInfoPresenter<AccountDetailedInfoMvpView>>
              presenterProvider) {
    return new ActivityModule_ProvideAccountDetailedInfoPresenterFactory(
        module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideAccountDetailedInfoPresenter(AccountDetailedInfoPresenter)}. */
  public static AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>
      provideAccountDetailedInfoPresenter(
          ActivityModule instance,
          AccountDetailedInfoPresenter<AccountDetailedInfoMvpView> presenter) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null binding fails at injection instead of later in the screen.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountDetailedInfoPresenter(presenter));
  }
}
