/*
 * Supplies DeviceDetailsSpPresenter instances to Dagger: the four providers are stored at
 * construction. Each get asks every provider for its current value and passes the values to
 * newInstance, which calls the package-private constructor. create and newInstance are the static
 * entry points, so callers never need the constructor itself. The type parameter V only fixes the
 * view type and plays no part in construction.
 */
package com.garvavel.screens.device_details_sp;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class DeviceDetailsSpPresenter_Factory<V extends DeviceDetailsSpMvpView> implements Factory<DeviceDetailsSpPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public DeviceDetailsSpPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public DeviceDetailsSpPresenter<V> get() {
    // Provider order must match the constructor order: subscriptions, Firebase controller,
    // device-management controller, then the last controller.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends DeviceDetailsSpMvpView> DeviceDetailsSpPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new DeviceDetailsSpPresenter_Factory<>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends DeviceDetailsSpMvpView> DeviceDetailsSpPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    // A new presenter is created on each call; this class keeps no instance.
    return new DeviceDetailsSpPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
