/*
 * Builds AccountSettingsPresenter instances for dependency injection. The four providers are
 * stored at construction, and each get() call takes one value from each provider and passes them
 * to newInstance. create is the static entry point used for wiring, and newInstance builds a
 * presenter from ready values. The presenter constructor is package-private, so this factory has
 * to stay in the same package.
 */
package com.garvavel.screens.account_settings_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class AccountSettingsPresenter_Factory<V extends AccountSettingsMvpView> implements Factory<AccountSettingsPresenter<V>> {
  private final Provider<CompositeSubscription> compSubProvider;

  private final Provider<FirebaseController> fbControllerProvider;

  private final Provider<DeviceMgmtController> dmControllerProvider;

  private final Provider<TaldeLiaController> cpControllerProvider;

  public AccountSettingsPresenter_Factory(Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    this.compSubProvider = compSubProvider;
    this.fbControllerProvider = fbControllerProvider;
    this.dmControllerProvider = dmControllerProvider;
    this.cpControllerProvider = cpControllerProvider;
  }

  @Override
  public AccountSettingsPresenter<V> get() {
    // The providers are queried on every call, in constructor order. Nothing is cached here, so
    // any reuse comes from the providers' own bindings.
    return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
  }

  public static <V extends AccountSettingsMvpView> AccountSettingsPresenter_Factory<V> create(
      Provider<CompositeSubscription> compSubProvider,
      Provider<FirebaseController> fbControllerProvider,
      Provider<DeviceMgmtController> dmControllerProvider,
      Provider<TaldeLiaController> cpControllerProvider) {
    return new AccountSettingsPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
  }

  public static <V extends AccountSettingsMvpView> AccountSettingsPresenter<V> newInstance(
      CompositeSubscription compSub, FirebaseController fbController,
      DeviceMgmtController dmController, TaldeLiaController cpController) {
    return new AccountSettingsPresenter<V>(compSub, fbController, dmController, cpController);
  }
}
