/*
 * Builds PrivacySpPresenter instances for Dagger from four providers, one per constructor
 * argument. get reads each provider and calls newInstance, which calls the package-private
 * constructor. create wraps the providers in a new factory, and newInstance can also be called
 * directly with ready-made dependencies.
 */
package com.garvavel.screens.privacy;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class PrivacySpPresenter_Factory<V extends PrivacySpMvpView> implements Factory<PrivacySpPresenter<V>> {
  /**
   * Providers are stored, not read, at construction, so building the factory does not yet require
   * any dependency to exist.
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public PrivacySpPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  /**
   * Dependencies are fetched in constructor order: subscription, Firebase, device management,
   * TaldeLia.
   */
  @Override
  public PrivacySpPresenter<V> get() {
    // Every call constructs a new presenter object, even when the providers return the same
    // controllers each time.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends PrivacySpMvpView> PrivacySpPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new PrivacySpPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends PrivacySpMvpView> PrivacySpPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    // The type argument V only narrows the view type the presenter accepts; the same four
    // dependencies serve any V.
    return new PrivacySpPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
