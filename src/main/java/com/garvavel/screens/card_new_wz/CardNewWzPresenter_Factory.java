/*
 * Dagger factory that builds a new CardNewWzPresenter each time get() is called, pulling all four
 * constructor dependencies from their providers at that moment. create() wraps the providers for
 * use by a component, and newInstance() calls the package-private constructor with
 * already-resolved dependencies; get() goes through newInstance, so both paths construct the
 * presenter the same way.
 */
package com.garvavel.screens.card_new_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CardNewWzPresenter_Factory<V extends CardNewWzMvpView > implements Factory<CardNewWzPresenter<V>> {
    /**
     * The providers are stored rather than their values, so each get() resolves the dependencies
     * afresh under whatever scope the component gives them.
     */
    private final Provider<CompositeSubscription> compSubProvider;

    private final Provider<FirebaseController> fbControllerProvider;

    private final Provider<DeviceMgmtController> dmControllerProvider;

    private final Provider<TaldeLiaController> cpControllerProvider;

    public CardNewWzPresenter_Factory(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
        this.compSubProvider = compSubProvider;
        this.fbControllerProvider = fbControllerProvider;
        this.dmControllerProvider = dmControllerProvider;
        this.cpControllerProvider = cpControllerProvider;
    }

    @Override
    public CardNewWzPresenter<V> get() {
        // Nothing is cached here, so every call yields a distinct presenter instance.
        return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
    }

    public static <V extends CardNewWzMvpView > CardNewWzPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
        return new CardNewWzPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
    }

    public static <V extends CardNewWzMvpView > CardNewWzPresenter<V> newInstance(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        return new CardNewWzPresenter<V>(compSub, fbController, dmController, cpController);
    }
}
