/*
 * Builds SettingsWzPresenter instances for dependency injection. Four providers are held, and each
 * get() call takes one value from every provider and passes them to the presenter constructor in a
 * fixed order. The static create method wraps the providers in a factory. The static newInstance
 * builds a presenter directly from values that are already resolved, with no providers involved.
 */
package com.garvavel.screens.settings_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public final class SettingsWzPresenter_Factory<V extends SettingsWzMvpView> implements Factory<SettingsWzPresenter<V>> {
    private final Provider<CompositeSubscription> compSubProvider;

    private final Provider<FirebaseController> fbControllerProvider;

    private final Provider<DeviceMgmtController> dmControllerProvider;

    private final Provider<TaldeLiaController> cpControllerProvider;

    public SettingsWzPresenter_Factory(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
        this.compSubProvider = compSubProvider;
        this.fbControllerProvider = fbControllerProvider;
        this.dmControllerProvider = dmControllerProvider;
        this.cpControllerProvider = cpControllerProvider;
    }

    /**
     * Every call asks each provider again. Whether presenters share a CompositeSubscription or
     * controllers therefore depends on how the providers are scoped, not on this factory.
     */
    @Override
    public SettingsWzPresenter<V> get() {
        return newInstance(compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
    }

    public static <V extends SettingsWzMvpView> SettingsWzPresenter_Factory<V> create(Provider<CompositeSubscription> compSubProvider, Provider<FirebaseController> fbControllerProvider, Provider<DeviceMgmtController> dmControllerProvider, Provider<TaldeLiaController> cpControllerProvider) {
        return new SettingsWzPresenter_Factory<V>(compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
    }

    /**
     * The arguments follow the presenter constructor's order: subscription container, Firebase
     * controller, device management controller, then the TaldeLia controller.
     */
    public static <V extends SettingsWzMvpView> SettingsWzPresenter<V> newInstance(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        return new SettingsWzPresenter<V>(compSub, fbController, dmController, cpController);
    }
}
