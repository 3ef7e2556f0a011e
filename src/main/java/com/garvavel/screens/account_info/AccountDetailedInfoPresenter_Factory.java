/*
 * Dagger factory that builds AccountDetailedInfoPresenter from four providers. get pulls one value
 * from each provider, in constructor order, and passes them to newInstance, which calls the
 * package-private constructor. create is the static entry point that wraps the providers into a
 * factory. Being in the same package is what lets newInstance reach that constructor.
 */
package com.garvavel.screens.account_info;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class AccountDetailedInfoPresenter_Factory<V extends AccountDetailedInfoMvpView> implements Factory<AccountDetailedInfoPresenter<V>> {
  /**
   * Providers are kept rather than values, so each get can fetch its dependencies at the time of
   * the call.
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public AccountDetailedInfoPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public AccountDetailedInfoPresenter<V> get() {
    // Each call builds a new presenter; this method caches nothing, so any reuse of an instance is
    // decided by whoever holds the factory.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends AccountDetailedInfoMvpView> AccountDetailedInfoPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new AccountDetailedInfoPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Builds a presenter straight from ready values without the providers; the argument order must
   * match the constructor's.
   */
  public static <V extends AccountDetailedInfoMvpView> AccountDetailedInfoPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new AccountDetailedInfoPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
