/*
 * Dagger factory that builds a new CardVerificationMethodPresenter on every get() call, taking one
 * instance from each of its four providers. create wraps the providers. newInstance calls the
 * presenter's package-private constructor directly, which works because the factory is in the same
 * package. The type parameter V only carries the view type through.
 */
package com.garvavel.screens.card_verification_method;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CardVerificationMethodPresenter_Factory<V extends CardVerificationMethodMvpView>
    implements Factory<CardVerificationMethodPresenter<V>> {
  /**
   * The factory holds the providers rather than their values, so each get() asks them again.
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public CardVerificationMethodPresenter_Factory(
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
  public CardVerificationMethodPresenter<V> get() {
    // Arguments follow the constructor's order: composite subscription, FirebaseController, device
    // management, then the CP controller.
    return newInstance(
        compSubProvider.get(),
        fbControllerProvider.get(),
        dmControllerProvider.get(),
        cpControllerProvider.get());
  }

  public static <V extends CardVerificationMethodMvpView> CardVerificationMethodPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new CardVerificationMethodPresenter_Factory<V>(
        compSubProvider,
        fbControllerProvider,
        dmControllerProvider,
        cpControllerProvider);
  }

  /**
   * Builds a presenter without any providers, for a caller that already holds the four
   * dependencies.
   */
  public static <V extends CardVerificationMethodMvpView> CardVerificationMethodPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController fbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    return new CardVerificationMethodPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
