/*
 * Dependency-injection factory for NicknameChangePresenter. It holds one Provider per constructor
 * argument and, on each get, pulls a value from every provider and passes them to the presenter's
 * constructor. create builds the factory from the four providers, and newInstance constructs a
 * presenter directly from concrete values. The type parameter V only fixes the view type of the
 * returned presenter.
 */
package com.garvavel.screens.nickname_change_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class NicknameChangePresenter_Factory<V extends NicknameChangeMvpView> implements Factory<NicknameChangePresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  /**
   * Stores the providers without calling them; values are requested only when get runs.
   */
  public NicknameChangePresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  /**
   * Every call makes a new presenter; whether the controllers are shared depends on what each
   * provider returns.
   */
  @Override
  public NicknameChangePresenter<V> get() {
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends NicknameChangeMvpView> NicknameChangePresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new NicknameChangePresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Argument order must match the presenter constructor: subscription, Firebase,
   * device-management, then TaldeLia controller.
   */
  public static <V extends NicknameChangeMvpView> NicknameChangePresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new NicknameChangePresenter<V>(compSub, fbController, dmController, cpController);
  }
}
