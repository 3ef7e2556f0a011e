/*
 * Exposes SettingsWzMvpPresenter<SettingsWzMvpView> for injection by passing a SettingsWzPresenter
 * from presenterProvider into ActivityModule.provideSettingsWzPresenter. get() is the only method
 * that reads the stored fields, while create and the constructor just record them. The static
 * provide method can be used on its own with explicit arguments.
 */
package com.garvavel.di;

import com.garvavel.screens.settings_wz.SettingsWzMvpPresenter;
import com.garvavel.screens.settings_wz.SettingsWzMvpView;
import com.garvavel.screens.settings_wz.SettingsWzPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideSettingsWzPresenterFactory
        implements Factory<SettingsWzMvpPresenter<SettingsWzMvpView>> {
    private final ActivityModule module;

    private final Provider<SettingsWzPresenter<SettingsWzMvpView>> presenterProvider;

    public ActivityModule_ProvideSettingsWzPresenterFactory(
            ActivityModule module,
            Provider<SettingsWzPresenter<SettingsWzMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SettingsWzMvpPresenter<SettingsWzMvpView> get() {
        // Inside get(), the provider is queried first and the module method then runs with its
        // result.
        return provideSettingsWzPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideSettingsWzPresenterFactory create(
            ActivityModule module,
            Provider<SettingsWzPresenter<SettingsWzMvpView>> presenterProvider) {
        return new ActivityModule_ProvideSettingsWzPresenterFactory(module, presenterProvider);
    }

    public static SettingsWzMvpPresenter<SettingsWzMvpView> provideSettingsWzPresenter(
            ActivityModule instance,
            SettingsWzPresenter<SettingsWzMvpView> presenter) {
        // A null result ends in a NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(instance.provideSettingsWzPresenter(presenter));
    }
}
