/*
 * Binds the device details presenter interface,
 * DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView>, for injection. get() takes a
 * DeviceDetailsSpPresenter from presenterProvider, routes it through
 * ActivityModule.provideSeDetailsPresenter and returns what that method gives back. Both fields
 * are final and set once in the constructor, so one factory serves every request with the same
 * module.
 */
package com.garvavel.di;

import com.garvavel.screens.device_details_sp.DeviceDetailsSpMvpPresenter;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpMvpView;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideSeDetailsPresenterFactory
        implements Factory<DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView>> {
    private final ActivityModule module;

    private final Provider<DeviceDetailsSpPresenter<DeviceDetailsSpMvpView>> presenterProvider;

    public ActivityModule_ProvideSeDetailsPresenterFactory(
            ActivityModule module,
            Provider<DeviceDetailsSpPresenter<DeviceDetailsSpMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView> get() {
        // The provider is looked up afresh on each call, and no result is stored.
        return provideSeDetailsPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideSeDetailsPresenterFactory create(
            ActivityModule module,
            Provider<DeviceDetailsSpPresenter<DeviceDetailsSpMvpView>> presenterProvider) {
        return new ActivityModule_ProvideSeDetailsPresenterFactory(module, presenterProvider);
    }

    public static DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView> provideSeDetailsPresenter(
            ActivityModule instance,
            DeviceDetailsSpPresenter<DeviceDetailsSpMvpView> presenter) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so callers of get() never receive null.
        return Preconditions.checkNotNullFromProvides(instance.provideSeDetailsPresenter(presenter));
    }
}
