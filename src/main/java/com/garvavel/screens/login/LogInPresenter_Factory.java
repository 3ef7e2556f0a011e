/*
 * Builds LogInPresenter instances for Dagger. The constructor keeps four providers, and get() asks
 * each for one value in constructor order and passes them to newInstance. Each get() call makes a
 * new presenter. Whether the controllers and subscription container are shared between presenters
 * depends only on how the providers are scoped.
 */
package com.garvavel.screens.login;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class LogInPresenter_Factory<V extends LogInMvpView> implements Factory<LogInPresenter<V>> {
  /**
   * One provider per constructor argument, held unresolved until get() runs.
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public LogInPresenter_Factory(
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
  public LogInPresenter<V> get() {
    return newInstance(
        compSubProvider.get(),
        fbControllerProvider.get(),
        dmControllerProvider.get(),
        cpControllerProvider.get());
  }

  /**
   * Static alternative to the constructor; it only stores the providers and builds nothing until
   * get().
   */
  public static <V extends LogInMvpView> LogInPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new LogInPresenter_Factory<V>(
        compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /** Proxies {@link LogInPresenter#LogInPresenter(CompositeSubscription, FirebaseController,
   * DeviceMgmtController, TaldeLiaController)} constructor. */
  public static <V extends LogInMvpView> LogInPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController fbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    // Lives in the presenter's package so it can reach the package-private injected constructor.
    return new LogInPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
