/*
 * Binds the WalletWz presenter under its MVP presenter interface for Dagger. get() obtains a
 * concrete WalletWzPresenter from presenterProvider and routes it through
 * ActivityModule.provideWalletWzPresenter, returning whatever that method gives back. create
 * constructs the factory for a component, and the static provideWalletWzPresenter repeats the
 * module call for a caller holding a presenter already.
 */
package com.garvavel.di;

import com.garvavel.screens.wallet_wz.WalletWzMvpPresenter;
import com.garvavel.screens.wallet_wz.WalletWzMvpView;
import com.garvavel.screens.wallet_wz.WalletWzPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideWalletWzPresenterFactory
        implements Factory<WalletWzMvpPresenter<WalletWzMvpView>> {
    private final ActivityModule module;

    private final Provider<WalletWzPresenter<WalletWzMvpView>> presenterProvider;

    public ActivityModule_ProvideWalletWzPresenterFactory(
            ActivityModule module,
            Provider<WalletWzPresenter<WalletWzMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public WalletWzMvpPresenter<WalletWzMvpView> get() {
        // The provider is queried on every call and nothing is stored, so whether callers share
        // one presenter depends on how presenterProvider itself is scoped.
        return provideWalletWzPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideWalletWzPresenterFactory create(
            ActivityModule module,
            Provider<WalletWzPresenter<WalletWzMvpView>> presenterProvider) {
        return new ActivityModule_ProvideWalletWzPresenterFactory(module, presenterProvider);
    }

    public static WalletWzMvpPresenter<WalletWzMvpView> provideWalletWzPresenter(
            ActivityModule instance, WalletWzPresenter<WalletWzMvpView> presenter) {
        // The module method must not return null; if it does, checkNotNullFromProvides throws a
        // NullPointerException at this point.
        return Preconditions.checkNotNullFromProvides(instance.provideWalletWzPresenter(presenter));
    }
}
