/*
 * Builds ReaderCodeScannerPresenter instances for Dagger from four stored providers, one per
 * constructor argument in constructor order. get reads every provider and passes the values to
 * newInstance, which calls the package-private constructor. create is the static way to build the
 * factory itself.
 */
package com.garvavel.screens.reader_code_scanner;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class ReaderCodeScannerPresenter_Factory<V extends ReaderCodeScannerMvpView>
    implements Factory<ReaderCodeScannerPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public ReaderCodeScannerPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public ReaderCodeScannerPresenter<V> get() {
    // Providers are read on each call, so each get returns a newly constructed presenter even when
    // the controllers behind the providers are shared.
    return newInstance(
        compSubProvider.get(),
        fbControllerProvider.get(),
        dmControllerProvider.get(),
        cpControllerProvider.get());
  }

  public static <V extends ReaderCodeScannerMvpView>
      ReaderCodeScannerPresenter_Factory<V> create(
          Provider<CompositeSubscription> compSubProvider,
          Provider<FirebaseController> fbControllerProvider,
          Provider<DeviceMgmtController> dmControllerProvider,
          Provider<TaldeLiaController> cpControllerProvider) {
    return new ReaderCodeScannerPresenter_Factory<V>(
        compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  /**
   * Usable without providers when the four dependencies are already at hand. The view type V is
   * chosen by the caller and does not change which dependencies are needed.
   */
  public static <V extends ReaderCodeScannerMvpView> ReaderCodeScannerPresenter<V> newInstance(
      CompositeSubscription compSub,
      FirebaseController mFbController,
      DeviceMgmtController dmController,
      TaldeLiaController cpController) {
    return new ReaderCodeScannerPresenter<V>(compSub, mFbController, dmController, cpController);
  }
}
