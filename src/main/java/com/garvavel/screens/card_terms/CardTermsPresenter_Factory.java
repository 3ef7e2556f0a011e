/*
 * Builds card terms presenters for dependency injection. The factory keeps one provider for each
 * of the four constructor arguments. Every get call pulls a value from each provider and passes
 * them, in constructor order, to newInstance, which calls the constructor. The static create and
 * newInstance methods let callers build a factory or a presenter independently of each other.
 */
package com.garvavel.screens.card_terms;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CardTermsPresenter_Factory<V extends CardTermsMvpView> implements Factory<CardTermsPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public CardTermsPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public CardTermsPresenter<V> get() {
    // Arguments are fetched on each call, so one factory can produce several presenters, each
    // built from whatever the providers return at that moment.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  /**
   * The caller chooses the type parameter V; the factory does nothing with the view type beyond
   * passing it on.
   */
  public static <V extends CardTermsMvpView> CardTermsPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new CardTermsPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends CardTermsMvpView> CardTermsPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new CardTermsPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
