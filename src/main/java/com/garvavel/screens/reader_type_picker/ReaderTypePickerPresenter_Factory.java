/*
 * Builds ReaderTypePickerPresenter instances for Dagger. It keeps one provider per constructor
 * argument. On every get call it asks each provider for a value and passes the values to
 * newInstance, so the factory itself never caches a presenter; any reuse depends on the scope
 * applied around it. create is the static entry that wraps the four providers, while newInstance
 * builds a presenter from ready values without any provider. The type parameter V only carries the
 * view type through.
 */
package com.garvavel.screens.reader_type_picker;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class ReaderTypePickerPresenter_Factory<V extends ReaderTypePickerMvpView> implements Factory<ReaderTypePickerPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public ReaderTypePickerPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public ReaderTypePickerPresenter<V> get() {
    // The providers are queried in constructor argument order: the subscription container first,
    // then the Firebase, device management and TaldeLia controllers.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
      }

  public static <V extends ReaderTypePickerMvpView> ReaderTypePickerPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new ReaderTypePickerPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends ReaderTypePickerMvpView> ReaderTypePickerPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new ReaderTypePickerPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
