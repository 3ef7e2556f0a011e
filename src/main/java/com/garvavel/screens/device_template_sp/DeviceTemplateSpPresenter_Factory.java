/*
 * Creates template-screen presenters from four providers, one for each constructor argument. get
 * pulls a value from every provider and passes them through newInstance, which calls the
 * package-private constructor. create and the constructor only store the providers; no presenter
 * exists until get is called.
 */
package com.garvavel.screens.device_template_sp;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class DeviceTemplateSpPresenter_Factory<V extends DeviceTemplateSpMvpView> implements Factory<DeviceTemplateSpPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public DeviceTemplateSpPresenter_Factory(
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
  public DeviceTemplateSpPresenter<V> get() {
    // Each call builds a new presenter; whether the arguments are shared instances depends on each
    // provider.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends DeviceTemplateSpMvpView> DeviceTemplateSpPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new DeviceTemplateSpPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Exposes construction for callers that already hold the four dependencies, bypassing the
   * providers.
   */
  public static <V extends DeviceTemplateSpMvpView> DeviceTemplateSpPresenter<V> newInstance(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new DeviceTemplateSpPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
