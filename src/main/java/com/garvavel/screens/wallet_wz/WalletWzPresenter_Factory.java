/*
 * Builds WalletWzPresenter instances for Dagger from four providers: a CompositeSubscription and
 * three controllers. create wraps the providers once. Each get() call pulls a value from every
 * provider and hands them to newInstance, which passes them unchanged, in the same order, to the
 * presenter constructor.
 */
package com.garvavel.screens.wallet_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

/**
 * The type parameter V is fixed at create time and only narrows the presenter's view type; no V
 * value is stored.
 */
public final class WalletWzPresenter_Factory<V extends WalletWzMvpView>
    implements Factory<WalletWzPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public WalletWzPresenter_Factory(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public WalletWzPresenter<V> get() {
    // Providers are queried on every call, so whether two presenters share a subscription or
    // controller depends on each provider's scope, not on this factory.
    return newInstance(
        compSubProvider.get(),
        fbControllerProvider.get(),
        dmControllerProvider.get(),
        cpControllerProvider.get());
  }

  public static <V extends WalletWzMvpView> WalletWzPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new WalletWzPresenter_Factory<V>(
        compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /** Proxies {@link WalletWzPresenter#WalletWzPresenter(CompositeSubscription, FirebaseController, DeviceMgmtController, TaldeLiaController)}. */
  public static <V extends WalletWzMvpView> WalletWzPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController fbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    return new WalletWzPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
