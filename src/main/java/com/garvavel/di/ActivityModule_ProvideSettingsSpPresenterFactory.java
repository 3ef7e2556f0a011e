/*
 * Turns a SettingsSpPresenter from the graph into the SettingsSpMvpPresenter<SettingsSpMvpView>
 * that injection sites ask for. The constructor stores the module and the presenter provider.
 * get() combines them through the static provideSettingsSpPresenter, which calls
 * ActivityModule.provideSettingsSpPresenter and null-checks its result.
 */
package com.garvavel.di;

import com.garvavel.screens.settings_sp.SettingsSpMvpPresenter;
import com.garvavel.screens.settings_sp.SettingsSpMvpView;
import com.garvavel.screens.settings_sp.SettingsSpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideSettingsSpPresenterFactory
        implements Factory<SettingsSpMvpPresenter<SettingsSpMvpView>> {
    private final ActivityModule module;

    private final Provider<SettingsSpPresenter<SettingsSpMvpView>> presenterProvider;

    public ActivityModule_ProvideSettingsSpPresenterFactory(
            ActivityModule module,
            Provider<SettingsSpPresenter<SettingsSpMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SettingsSpMvpPresenter<SettingsSpMvpView> get() {
        // The presenter is resolved on each call, so the module method also runs once per get().
        return provideSettingsSpPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideSettingsSpPresenterFactory create(
            ActivityModule module,
            Provider<SettingsSpPresenter<SettingsSpMvpView>> presenterProvider) {
        return new ActivityModule_ProvideSettingsSpPresenterFactory(module, presenterProvider);
    }

    public static SettingsSpMvpPresenter<SettingsSpMvpView> provideSettingsSpPresenter(
            ActivityModule instance,
            SettingsSpPresenter<SettingsSpMvpView> presenter) {
        // A NullPointerException is thrown here if the module hands back null.
        return Preconditions.checkNotNullFromProvides(instance.provideSettingsSpPresenter(presenter));
    }
}
