/*
 * Builds DeviceTemplateWzPresenter instances from four providers, one for each constructor
 * argument. get takes a fresh value from each provider and passes them to newInstance, which calls
 * the constructor, so each call returns a new presenter object. Any sharing of presenters comes
 * from the scope of the binding that uses this factory. create wraps ready providers in a factory,
 * and newInstance builds a presenter from ready values.
 */
package com.garvavel.screens.device_template_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class DeviceTemplateWzPresenter_Factory<V extends DeviceTemplateWzMvpView>
    implements Factory<DeviceTemplateWzPresenter<V>> {
  /**
   * The four providers are stored once and read only inside get().
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public DeviceTemplateWzPresenter_Factory(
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
  public DeviceTemplateWzPresenter<V> get() {
    // The argument order must match the presenter constructor: composite subscription,
    // fbController, dmController, then cpController.
    return newInstance(
        compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends DeviceTemplateWzMvpView> DeviceTemplateWzPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new DeviceTemplateWzPresenter_Factory<V>(
        compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends DeviceTemplateWzMvpView> DeviceTemplateWzPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController fbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    // The presenter constructor is package-private, which this factory can reach only because it
    // shares the presenter's package.
    return new DeviceTemplateWzPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
