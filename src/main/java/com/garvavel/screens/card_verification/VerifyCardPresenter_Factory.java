/*
 * Builds VerifyCardPresenter instances from four providers. The constructor and create only keep
 * the providers. get asks each provider for a value at call time and passes the values, in
 * constructor order, to newInstance, which calls the constructor directly. Each get call yields a
 * new presenter.
 */
package com.garvavel.screens.card_verification;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

/**
 * V only fixes the view type of the presenter; it does not change how the presenter is built.
 */
public final class VerifyCardPresenter_Factory<V extends VerifyCardMvpView>
        implements Factory<VerifyCardPresenter<V>> {
    private final Provider<CompositeSubscription> compSubProvider;

    private final Provider<FirebaseController> fbControllerProvider;

    private final Provider<DeviceMgmtController> dmControllerProvider;

    private final Provider<TaldeLiaController> cpControllerProvider;

    public VerifyCardPresenter_Factory(
            Provider<CompositeSubscription> compSubProvider,
            Provider<FirebaseController> fbControllerProvider,
            Provider<DeviceMgmtController> dmControllerProvider,
            Provider<TaldeLiaController> cpControllerProvider) {
        this.compSubProvider = compSubProvider;
        this.fbControllerProvider = fbControllerProvider;
        this.dmControllerProvider = dmControllerProvider;
        this.cpControllerProvider = cpControllerProvider;
    }

    @Override
    public VerifyCardPresenter<V> get() {
        // The providers are read here, not in the constructor, so values are taken at the moment a
        // presenter is requested.
        return newInstance(
                compSubProvider.get(), fbControllerProvider.get(), dmControllerProvider.get(), cpControllerProvider.get());
    }

    public static <V extends VerifyCardMvpView> VerifyCardPresenter_Factory<V> create(
            Provider<CompositeSubscription> compSubProvider,
            Provider<FirebaseController> fbControllerProvider,
            Provider<DeviceMgmtController> dmControllerProvider,
            Provider<TaldeLiaController> cpControllerProvider) {
        return new VerifyCardPresenter_Factory<V>(
                compSubProvider, fbControllerProvider, dmControllerProvider, cpControllerProvider);
    }

    /**
     * Lets callers that already hold the four dependencies build a presenter without providers.
     */
    public static <V extends VerifyCardMvpView> VerifyCardPresenter<V> newInstance(
            CompositeSubscription compSub,
            FirebaseController fbController,
            DeviceMgmtController dmController,
            TaldeLiaController cpController) {
        return new VerifyCardPresenter<V>(compSub, fbController, dmController, cpController);
    }
}
