/*
 * Injects the named TaldeLia Bluetooth presenter into CpPersonalizationBTWzActivity. create wraps
 * a Provider, and injectMembers takes one value from it per call and assigns it directly to the
 * activity's protected presenter field, which is reachable because both share a package.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CpPersonalizationBTWzActivity_MembersInjector implements MembersInjector<CpPersonalizationBTWzActivity> {
    private final Provider<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> presenterProvider;

    public CpPersonalizationBTWzActivity_MembersInjector(Provider<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CpPersonalizationBTWzActivity> create(Provider<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> presenterProvider) {
        return new CpPersonalizationBTWzActivity_MembersInjector(presenterProvider);
    }

    public void injectMembers(CpPersonalizationBTWzActivity instance) {
        // A fresh get happens per injection, so sharing one presenter across injections depends on
        // how the provider is scoped.
        CpPersonalizationBTWzActivity_MembersInjector.injectPresenter(instance, this.presenterProvider.get());
    }

    @Named("personalization_bluetooth_cp")
    public static void injectPresenter(CpPersonalizationBTWzActivity instance, CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView> presenter) {
        instance.presenter = presenter;
    }
}
