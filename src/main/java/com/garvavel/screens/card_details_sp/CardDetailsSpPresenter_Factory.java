/*
 * Builds CardDetailsSpPresenter instances for dependency injection. get pulls a value from each of
 * the four providers and passes them to the presenter's constructor. create wraps providers in a
 * factory, and newInstance builds a presenter directly from ready instances.
 */
package com.garvavel.screens.card_details_sp;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CardDetailsSpPresenter_Factory<V extends CardDetailsSpMvpView> implements Factory<CardDetailsSpPresenter<V>> {
  /**
   * Providers are read on each get call, so each presenter receives whatever its provider yields
   * at that moment, shared or new depending on that provider's scope.
   */
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public CardDetailsSpPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public CardDetailsSpPresenter<V> get() {
    // The argument order must match the injected constructor: the composite subscription first,
    // then the three controllers.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends CardDetailsSpMvpView> CardDetailsSpPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new CardDetailsSpPresenter_Factory<>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends CardDetailsSpMvpView> CardDetailsSpPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new CardDetailsSpPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
