/*
 * Fills the activity's package-visible presenter field: injectMembers takes a presenter from the
 * Provider on each call and assigns it through injectPresenter, which can also be called directly
 * with any presenter.
 */
package com.garvavel.screens.wallet_sp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletSpActivity_MembersInjector implements MembersInjector<WalletSpActivity> {
    private final Provider<WalletSpMvpPresenter<WalletSpMvpView>> presenterProvider;

    public WalletSpActivity_MembersInjector(Provider<WalletSpMvpPresenter<WalletSpMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<WalletSpActivity> create(
            Provider<WalletSpMvpPresenter<WalletSpMvpView>> presenterProvider) {
        return new WalletSpActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(WalletSpActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(WalletSpActivity instance,
                                       WalletSpMvpPresenter<WalletSpMvpView> presenter) {
        instance.presenter = presenter;
    }
}
