/*
 * Dagger factory for the Bluetooth personalization presenter. It keeps one Provider for each
 * constructor argument. Each get() asks every provider for a value and builds a new presenter
 * through newInstance. The constructor and create only store the providers, so nothing is resolved
 * until get() is called. newInstance is public and static, so code outside the package can build
 * the presenter from ready instances even though the presenter's constructor is package-private.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class CpPersonalizationBTPresenter_Factory<V extends CpPersonalizationBTMvpView> implements Factory<CpPersonalizationBTPresenter<V>> {
    private final Provider<CompositeSubscription> compSubProvider;

    private final Provider<FirebaseController> fbControllerProvider;

    private final Provider<DeviceMgmtController> dmControllerProvider;

    private final Provider<TaldeLiaController> cpControllerProvider;

    public CpPersonalizationBTPresenter_Factory(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
        this.compSubProvider = compSubProvider;
        this.fbControllerProvider = fbControllerProvider;
        this.dmControllerProvider = dmControllerProvider;
        this.cpControllerProvider = cpControllerProvider;
    }

    @Override
    public CpPersonalizationBTPresenter<V> get() {
        // The providers are queried in constructor order: subscription, Firebase, device
        // management, TaldeLia. Nothing is cached here, so each call returns a separate presenter.
        return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
    }

    public static <V extends CpPersonalizationBTMvpView> CpPersonalizationBTPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
        return new CpPersonalizationBTPresenter_Factory<>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
    }

    /**
     * Proxies {@link CpPersonalizationBTPresenter#CpPersonalizationBTPresenter(CompositeSubscription, FirebaseController, DeviceMgmtController, TaldeLiaController)}
     */
    public static <V extends CpPersonalizationBTMvpView> CpPersonalizationBTPresenter<V> newInstance(CompositeSubscription cSub, FirebaseController fbController, DeviceMgmtController deviceController, TaldeLiaController cpController) {
        return new CpPersonalizationBTPresenter<>(cSub, fbController, deviceController, cpController);
    }
}
