/*
 * Builds CardDetailsWzPresenter instances for Dagger from four providers: the subscription
 * container and the Firebase, device-management and card-provider controllers. get() draws a value
 * from every provider on each call and constructs a new presenter, so the dependencies are
 * resolved when a presenter is requested, not when the factory is made. create builds the factory
 * itself, and newInstance skips the providers by taking the dependencies directly.
 */
package com.garvavel.screens.card_details_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CardDetailsWzPresenter_Factory<V extends CardDetailsWzMvpView> implements Factory<CardDetailsWzPresenter<V>> {
  /**
   * Providers are stored rather than their values, so each get() asks them again.
   */
  private final Provider<CompositeSubscription> compSubProvider;
  private final Provider<FirebaseController> fbControllerProvider;
  private final Provider<DeviceMgmtController> dmControllerProvider;
  private final Provider<TaldeLiaController> cpControllerProvider;

  public CardDetailsWzPresenter_Factory(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public CardDetailsWzPresenter<V> get() {
    // Arguments follow the constructor order: subscriptions, Firebase, device management, card
    // provider.
    return new CardDetailsWzPresenter<V>(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  /**
   * The providers passed here are reused by every later get() on the returned factory.
   */
  public static <V extends CardDetailsWzMvpView> CardDetailsWzPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
    return new CardDetailsWzPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Proxies {@link CardDetailsWzPresenter#CardDetailsWzPresenter(CompositeSubscription, FirebaseController, DeviceMgmtController, TaldeLiaController)}.
   */
  public static <V extends CardDetailsWzMvpView> CardDetailsWzPresenter<V> newInstance(CompositeSubscription compositeSubscription, FirebaseController firebaseController, DeviceMgmtController deviceMgmtController, TaldeLiaController taldeLiaController) {
    return new CardDetailsWzPresenter<V>(compositeSubscription, firebaseController, deviceMgmtController, taldeLiaController);
  }
}
