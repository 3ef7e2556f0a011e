/*
 * Provides DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView> to the graph by adapting a
 * concrete DeviceTemplateWzPresenter. get() calls the static provideSeDeviceTemplateWzPresenter
 * with the stored module and a presenter just taken from presenterProvider. The static method can
 * also be called directly by a caller that already holds both values.
 */
package com.garvavel.di;

import com.garvavel.screens.device_template_wz.DeviceTemplateWzMvpPresenter;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzMvpView;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideSeDeviceTemplateWzPresenterFactory
        implements Factory<DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView>> {
    private final ActivityModule module;

    private final Provider<DeviceTemplateWzPresenter<DeviceTemplateWzMvpView>> presenterProvider;

    public ActivityModule_ProvideSeDeviceTemplateWzPresenterFactory(
            ActivityModule module,
            Provider<DeviceTemplateWzPresenter<DeviceTemplateWzMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView> get() {
        return provideSeDeviceTemplateWzPresenter(module, presenterProvider.get());
    }

    /**
     * create is a plain constructor call and checks neither argument, so a null module or provider
     * only fails once get() runs.
     */
    public static ActivityModule_ProvideSeDeviceTemplateWzPresenterFactory create(
            ActivityModule module,
            Provider<DeviceTemplateWzPresenter<DeviceTemplateWzMvpView>> presenterProvider) {
        return new ActivityModule_ProvideSeDeviceTemplateWzPresenterFactory(module, presenterProvider);
    }

    public static DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView> provideSeDeviceTemplateWzPresenter(
            ActivityModule instance,
            DeviceTemplateWzPresenter<DeviceTemplateWzMvpView> presenter) {
        // A null from the module method becomes a NullPointerException here instead of reaching
        // the injection site.
        return Preconditions.checkNotNullFromProvides(instance.provideSeDeviceTemplateWzPresenter(presenter));
    }
}
