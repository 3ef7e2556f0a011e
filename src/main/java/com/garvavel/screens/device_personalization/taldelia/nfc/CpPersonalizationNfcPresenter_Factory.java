/*
 * Dagger factory that builds the presenter from four providers. get reads one value from each
 * provider on every call and passes them to newInstance, so each call yields a new presenter.
 * create wraps the providers in a factory, and newInstance calls the package-private constructor
 * directly.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CpPersonalizationNfcPresenter_Factory<V extends CpPersonalizationNfcMvpView> implements Factory<CpPersonalizationNfcPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public CpPersonalizationNfcPresenter_Factory(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {  
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override 
  public CpPersonalizationNfcPresenter<V> get() {  
    // Provider values are read in the same order as the presenter constructor's parameters.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  /**
   * The view type V is fixed by the caller; the providers do not depend on it.
   */
  public static <V extends CpPersonalizationNfcMvpView> CpPersonalizationNfcPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {  
    return new CpPersonalizationNfcPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends CpPersonalizationNfcMvpView> CpPersonalizationNfcPresenter<V> newInstance(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {  
    return new CpPersonalizationNfcPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
