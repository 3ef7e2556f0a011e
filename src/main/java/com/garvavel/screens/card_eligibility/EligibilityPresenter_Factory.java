/*
 * Builds EligibilityPresenter instances for Dagger from four providers. get() reads one value from
 * each provider, in constructor order, and constructs a new presenter on every call. Whether
 * presenters share controllers depends on what the providers return. create only wraps the
 * providers, and newInstance builds a presenter straight from values.
 */
package com.garvavel.screens.card_eligibility;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class EligibilityPresenter_Factory<V extends EligibilityMvpView> implements Factory<EligibilityPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public EligibilityPresenter_Factory(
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
  public EligibilityPresenter<V> get() {
    // The providers are read when get() runs, not when the factory is built, so each presenter
    // receives whatever the providers return at that moment.
    return newInstance(
        compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is requested from them until get().
   */
  public static <V extends EligibilityMvpView> EligibilityPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new EligibilityPresenter_Factory<V>(
        compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Builds a presenter from values already in hand, bypassing the providers; get() also ends here.
   */
  public static <V extends EligibilityMvpView> EligibilityPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController fbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    return new EligibilityPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
