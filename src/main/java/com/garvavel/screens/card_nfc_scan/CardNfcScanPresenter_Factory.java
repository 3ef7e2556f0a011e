/*
 * Dagger factory for CardNfcScanPresenter: get() resolves the four providers and constructs a
 * fresh presenter on every call. create() is the entry point a component uses to obtain the
 * factory, while newInstance() is the direct construction path that get() also uses, so the
 * presenter is built the same way either way.
 */
package com.garvavel.screens.card_nfc_scan;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CardNfcScanPresenter_Factory<V extends CardNfcScanMvpView> implements Factory<CardNfcScanPresenter<V>> {
  /**
   * Each field keeps a provider rather than a resolved instance, so the dependencies are looked up
   * on every get() call.
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public CardNfcScanPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public CardNfcScanPresenter<V> get() {
    // Dependencies are resolved in the constructor's parameter order, and this factory never
    // caches the result.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends CardNfcScanMvpView> CardNfcScanPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new CardNfcScanPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends CardNfcScanMvpView> CardNfcScanPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new CardNfcScanPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
