/*
 * Dagger factory for SettingsSpPresenter. It holds one Provider per constructor argument, and each
 * get() asks every provider for a value and builds a new presenter through newInstance. create
 * wraps the providers into a factory, while newInstance builds a presenter directly from ready
 * values.
 */
package com.garvavel.screens.settings_sp;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class SettingsSpPresenter_Factory<V extends SettingsSpMvpView> implements Factory<SettingsSpPresenter<V>> {
  /**
   * Providers are queried only when get() runs, so whether dependencies are shared between
   * presenters depends on each provider's scope.
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public SettingsSpPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  /**
   * Returns a new presenter on every call; nothing is cached here.
   */
  @Override
  public SettingsSpPresenter<V> get() {
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends SettingsSpMvpView> SettingsSpPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new SettingsSpPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends SettingsSpMvpView> SettingsSpPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new SettingsSpPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
