/*
 * Builds RegPresenter instances from four dependency providers. get() asks each provider for a
 * value every time it is called, so each call constructs a new presenter. create() wraps the
 * providers in a factory, and newInstance() builds a presenter directly from values already in
 * hand.
 */
package com.garvavel.screens.registration;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class RegPresenter_Factory<V extends RegMvpView> implements Factory<RegPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public RegPresenter_Factory(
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
  public RegPresenter<V> get() {
    // The argument order must match RegPresenter's constructor: compSub, fbController,
    // dmController, cpController.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  /**
   * The type parameter V is fixed by the caller, so a single factory class serves any RegMvpView
   * subtype.
   */
  public static <V extends RegMvpView> RegPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new RegPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Exists so RegPresenter's package-private constructor can be reached from this package,
   * bypassing the providers.
   */
  public static <V extends RegMvpView> RegPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new RegPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
