/*
 * Exposes the WalletSp presenter to Dagger as its MVP presenter interface. get() first resolves a
 * concrete WalletSpPresenter through presenterProvider, then lets
 * ActivityModule.provideWalletSpPresenter turn it into the interface-typed binding. create builds
 * an instance for a component, while the static provideWalletSpPresenter performs the same module
 * call for a caller that already has the presenter.
 */
package com.garvavel.di;

import com.garvavel.screens.wallet_sp.WalletSpMvpPresenter;
import com.garvavel.screens.wallet_sp.WalletSpMvpView;
import com.garvavel.screens.wallet_sp.WalletSpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideWalletSpPresenterFactory
        implements Factory<WalletSpMvpPresenter<WalletSpMvpView>> {
    private final ActivityModule module;

    private final Provider<WalletSpPresenter<WalletSpMvpView>> presenterProvider;

    public ActivityModule_ProvideWalletSpPresenterFactory(
            ActivityModule module,
            Provider<WalletSpPresenter<WalletSpMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public WalletSpMvpPresenter<WalletSpMvpView> get() {
        // Each call resolves presenterProvider again and invokes the module anew, since this
        // factory keeps no result of its own.
        return provideWalletSpPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideWalletSpPresenterFactory create(
            ActivityModule module,
            Provider<WalletSpPresenter<WalletSpMvpView>> presenterProvider) {
        return new ActivityModule_ProvideWalletSpPresenterFactory(module, presenterProvider);
    }

    public static WalletSpMvpPresenter<WalletSpMvpView> provideWalletSpPresenter(
            ActivityModule instance,
            WalletSpPresenter<WalletSpMvpView> presenter) {
        // A null return from the module method is rejected here with a NullPointerException rather
        // than being handed on to the view.
        return Preconditions.checkNotNullFromProvides(instance.provideWalletSpPresenter(presenter));
    }
}
