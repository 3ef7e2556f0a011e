/*
 * Dagger factory for NonSyncPresenter; get builds a new presenter on each call around a
 * CompositeSubscription taken from the provider.
 */
package com.garvavel.screens.base;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class NonSyncPresenter_Factory<V extends MvpView> implements Factory<NonSyncPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  public NonSyncPresenter_Factory(Provider<CompositeSubscription> compSubProvider) {
    this.compSubProvider = compSubProvider;
  }

  @Override
  public NonSyncPresenter<V> get() {
    // The provider is queried on every call, so whether presenters share a composite depends on
    // how that provider is scoped.
    return newInstance(compSubProvider.get());
  }

  public static <V extends MvpView> NonSyncPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider) {
    return new NonSyncPresenter_Factory<>( compSubProvider);
  }

  /**
   * Builds a presenter directly from an existing composite, without going through a provider.
   */
  public static <V extends MvpView> NonSyncPresenter<V> newInstance(CompositeSubscription compSub) {
    return new NonSyncPresenter<>( compSub);
  }
}
