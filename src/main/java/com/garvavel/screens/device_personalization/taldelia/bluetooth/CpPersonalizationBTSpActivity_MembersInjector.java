/*
 * Injects the named TaldeLia Bluetooth presenter into CpPersonalizationBTSpActivity. create wraps
 * a Provider, and each injectMembers call takes one value from it and writes it straight into the
 * activity's protected presenter field, which the injector can reach because it is in the same
 * package.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CpPersonalizationBTSpActivity_MembersInjector implements MembersInjector<CpPersonalizationBTSpActivity> {
    private final Provider<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> presenterProvider;

    public CpPersonalizationBTSpActivity_MembersInjector(Provider<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CpPersonalizationBTSpActivity> create(Provider<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> presenterProvider) {
        return new CpPersonalizationBTSpActivity_MembersInjector(presenterProvider);
    }

    public void injectMembers(CpPersonalizationBTSpActivity instance) {
        // get is called on every injection, so whether the same presenter instance comes back
        // depends on the provider's scope.
        CpPersonalizationBTSpActivity_MembersInjector.injectPresenter(instance, this.presenterProvider.get());
    }

    @Named("personalization_bluetooth_cp")
    public static void injectPresenter(CpPersonalizationBTSpActivity instance, CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView> presenter) {
        instance.presenter = presenter;
    }
}
