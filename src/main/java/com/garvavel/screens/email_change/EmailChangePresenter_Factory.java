/*
 * Builds EmailChangePresenter instances for Dagger. The factory holds one Provider per presenter
 * dependency, and get() asks each provider for a value and hands the four values to newInstance,
 * which calls the presenter constructor. The type parameter V lets the one factory class serve a
 * presenter bound to any EmailChangeMvpView subtype.
 */
package com.garvavel.screens.email_change;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class EmailChangePresenter_Factory<V extends EmailChangeMvpView> implements Factory<EmailChangePresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public EmailChangePresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public EmailChangePresenter<V> get() {
    // Provider arguments must stay in the presenter constructor's order: subscription, Firebase,
    // device management, then TaldeLia.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. Each call returns a new factory that
   * keeps the given providers and asks them for nothing until get() runs.
   */
  public static <V extends EmailChangeMvpView> EmailChangePresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new EmailChangePresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build a presenter without providers.
   * The arguments are passed on exactly as given, with no checks here.
   */
  public static <V extends EmailChangeMvpView> EmailChangePresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new EmailChangePresenter<V>(compSub, fbController, dmController, cpController);
  }
}
