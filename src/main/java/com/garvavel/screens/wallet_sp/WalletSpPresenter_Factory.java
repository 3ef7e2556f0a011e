/*
 * Builds WalletSpPresenter instances for Dagger: get() takes one value from each of the four
 * providers and hands them to newInstance, which calls the presenter's package-private
 * constructor.
 */
package com.garvavel.screens.wallet_sp;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class WalletSpPresenter_Factory<V extends WalletSpMvpView> implements Factory<WalletSpPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public WalletSpPresenter_Factory(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  /**
   * Every call asks each provider again and always creates a new presenter. Whether the
   * controllers and CompositeSubscription are shared with other objects depends on how those
   * providers are scoped.
   */
  @Override
  public WalletSpPresenter<V> get() {
    return newInstance(
        compSubProvider.get(),
        fbControllerProvider.get(),
        dmControllerProvider.get(),
        cpControllerProvider.get());
  }

  /**
   * Wraps the four providers without resolving any of them; values are requested only when get()
   * runs.
   */
  public static <V extends WalletSpMvpView> WalletSpPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new WalletSpPresenter_Factory<V>(
        compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Lets a caller that already holds the dependencies build a presenter directly. Sharing the
   * presenter's package lets it reach the constructor, which has no access modifier.
   */
  public static <V extends WalletSpMvpView> WalletSpPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController fbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    return new WalletSpPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
