/*
 * Dagger factory for BasePresenter. It holds one Provider for each constructor dependency. Each
 * get() takes a value from every provider and passes them to newInstance, which calls the
 * constructor and so returns a new presenter every time. create wraps the four providers, and
 * newInstance can build a presenter directly when the dependencies are already at hand.
 */
package com.garvavel.screens.base;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class BasePresenter_Factory<V extends MvpView> implements Factory<BasePresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public BasePresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public BasePresenter<V> get() {
    // The arguments must stay in the constructor's order.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends MvpView> BasePresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new BasePresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends MvpView> BasePresenter<V> newInstance(CompositeSubscription compSub,
      FirebaseController fbController, DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    return new BasePresenter<V>(compSub, fbController, dmController, cpController);
  }
}
