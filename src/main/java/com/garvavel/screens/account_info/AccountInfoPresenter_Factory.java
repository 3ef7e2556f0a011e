/*
 * Dagger factory that builds AccountInfoPresenter instances from four providers. get() draws a
 * value from each provider on every call and passes all four to the package-private constructor
 * through newInstance.
 */
package com.garvavel.screens.account_info;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class AccountInfoPresenter_Factory<V extends AccountInfoMvpView> implements Factory<AccountInfoPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;
  private final Provider<FirebaseController> fbControllerProvider;
  private final Provider<DeviceMgmtController> dmControllerProvider;
  private final Provider<TaldeLiaController> cpControllerProvider;

  public AccountInfoPresenter_Factory(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public AccountInfoPresenter<V> get() {
    // Every call asks the providers again and creates a new presenter; whether the controllers are
    // shared depends only on how each provider scopes its value.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends AccountInfoMvpView> AccountInfoPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
    return new AccountInfoPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * This builds the presenter from ready-made arguments with no providers; the class is in the
   * presenter's package because the constructor has no public access.
   */
  public static <V extends AccountInfoMvpView> AccountInfoPresenter<V> newInstance(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new AccountInfoPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
