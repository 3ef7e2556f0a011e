/*
 * Builds PasswordResetPresenter instances from four providers, one for each constructor argument.
 * create wraps the providers in a factory. Each get() pulls one value from every provider and
 * passes them to newInstance, which calls the constructor directly. Whether two presenters share a
 * controller depends on how each provider is scoped, not on this class. The type parameter V only
 * fixes the view type at compile time.
 */
package com.garvavel.screens.password_reset;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class PasswordResetPresenter_Factory<V extends PasswordResetMvpView>
    implements Factory<PasswordResetPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public PasswordResetPresenter_Factory(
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
  public PasswordResetPresenter<V> get() {
    // Each provider is read once per call, in constructor order. Every get() therefore returns a
    // new presenter, because newInstance always constructs one.
    return newInstance(
        compSubProvider.get(),
        fbControllerProvider.get(),
        dmControllerProvider.get(),
        cpControllerProvider.get());
  }

  /**
   * Static entry point that stores the providers without calling them. No presenter or controller
   * is created until get() runs.
   */
  public static <V extends PasswordResetMvpView> PasswordResetPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new PasswordResetPresenter_Factory<V>(
        compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * The constructor is package-private, so this factory must sit in the same package to reach it.
   */
  public static <V extends PasswordResetMvpView> PasswordResetPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController fbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    return new PasswordResetPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
