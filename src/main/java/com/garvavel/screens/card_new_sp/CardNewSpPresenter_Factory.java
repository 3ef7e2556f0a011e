/*
 * Creates CardNewSpPresenter instances for Dagger by holding one Provider per constructor
 * argument. create wraps a set of providers in a new factory. newInstance calls the constructor
 * with values that are already resolved. get resolves each provider and hands the values to
 * newInstance, so construction happens in one place. The type parameter V only passes through to
 * the presenter.
 */
package com.garvavel.screens.card_new_sp;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CardNewSpPresenter_Factory<V extends CardNewSpMvpView> implements Factory<CardNewSpPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public CardNewSpPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public CardNewSpPresenter<V> get() {
    // Each call builds a new presenter; whether it shares dependencies with earlier presenters
    // depends on the scopes behind the providers.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends CardNewSpMvpView> CardNewSpPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
    return new CardNewSpPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends CardNewSpMvpView> CardNewSpPresenter<V> newInstance(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
    // The presenter's constructor is package-private, which this factory can reach only because it
    // sits in the same package.
    return new CardNewSpPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
