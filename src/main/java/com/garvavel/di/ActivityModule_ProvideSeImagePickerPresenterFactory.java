/*
 * Supplies DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView> through the module method
 * provideSeImagePickerPresenter, which receives a DeviceTemplateSpPresenter. get() resolves that
 * presenter from presenterProvider only when called, so the concrete presenter is not obtained
 * until something asks for the interface.
 */
package com.garvavel.di;

import com.garvavel.screens.device_template_sp.DeviceTemplateSpMvpPresenter;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpMvpView;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideSeImagePickerPresenterFactory
        implements Factory<DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView>> {
    private final ActivityModule module;

    /**
     * This is held as a Provider rather than a presenter, so each get() does its own lookup.
     */
    private final Provider<DeviceTemplateSpPresenter<DeviceTemplateSpMvpView>> presenterProvider;

    public ActivityModule_ProvideSeImagePickerPresenterFactory(
            ActivityModule module,
            Provider<DeviceTemplateSpPresenter<DeviceTemplateSpMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView> get() {
        return provideSeImagePickerPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideSeImagePickerPresenterFactory create(
            ActivityModule module,
            Provider<DeviceTemplateSpPresenter<DeviceTemplateSpMvpView>> presenterProvider) {
        return new ActivityModule_ProvideSeImagePickerPresenterFactory(module, presenterProvider);
    }

    public static DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView> provideSeImagePickerPresenter(
            ActivityModule instance,
            DeviceTemplateSpPresenter<DeviceTemplateSpMvpView> presenter) {
        // Preconditions rejects a null return with a NullPointerException, which keeps the
        // factory's non-null contract.
        return Preconditions.checkNotNullFromProvides(instance.provideSeImagePickerPresenter(presenter));
    }
}
