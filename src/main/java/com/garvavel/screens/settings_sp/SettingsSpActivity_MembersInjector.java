/*
 * Fills the activity's presenter field from a Provider. injectMembers takes a value from the
 * provider on each call and assigns it through the static injectPresenter.
 */
package com.garvavel.screens.settings_sp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsSpActivity_MembersInjector
        implements MembersInjector<SettingsSpActivity> {
    private final Provider<SettingsSpMvpPresenter<SettingsSpMvpView>> presenterProvider;

    public SettingsSpActivity_MembersInjector(
            Provider<SettingsSpMvpPresenter<SettingsSpMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SettingsSpActivity> create(
            Provider<SettingsSpMvpPresenter<SettingsSpMvpView>> presenterProvider) {
        return new SettingsSpActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingsSpActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            SettingsSpActivity instance,
            SettingsSpMvpPresenter<SettingsSpMvpView> presenter) {
        // This direct assignment works only because the field is package-private and both classes
        // share a package.
        instance.presenter = presenter;
    }
}
