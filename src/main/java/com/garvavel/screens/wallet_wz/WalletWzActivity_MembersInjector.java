/*
 * Sets the presenter field of a WalletWzActivity for Dagger. injectMembers takes a presenter from
 * the provider on each call and passes it to injectPresenter, which writes the activity's
 * presenter field directly. create builds an injector around a given provider.
 */
package com.garvavel.screens.wallet_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletWzActivity_MembersInjector implements MembersInjector<WalletWzActivity> {
    private final Provider<WalletWzMvpPresenter<WalletWzMvpView>> presenterProvider;


    public WalletWzActivity_MembersInjector(Provider<WalletWzMvpPresenter<WalletWzMvpView>> presenterProvider) {

        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<WalletWzActivity> create(Provider<WalletWzMvpPresenter<WalletWzMvpView>> presenterProvider) {

        return new WalletWzActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(WalletWzActivity instance) {

        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(WalletWzActivity instance, WalletWzMvpPresenter<WalletWzMvpView> presenter) {

        instance.presenter = presenter;
    }
}
