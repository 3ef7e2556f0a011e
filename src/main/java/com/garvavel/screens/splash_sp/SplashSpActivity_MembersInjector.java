/*
 * Puts the splash presenter into an existing SplashSpActivity. injectMembers gets a presenter from
 * the held provider and hands it to injectPresenter, which writes it straight into the activity's
 * field.
 */
package com.garvavel.screens.splash_sp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashSpActivity_MembersInjector implements MembersInjector<SplashSpActivity> {
    private final Provider<SplashSpMvpPresenter<SplashSpMvpView>> presenterProvider;

    public SplashSpActivity_MembersInjector(
            Provider<SplashSpMvpPresenter<SplashSpMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SplashSpActivity> create(
            Provider<SplashSpMvpPresenter<SplashSpMvpView>> presenterProvider) {
        return new SplashSpActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SplashSpActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * The field is assigned directly from another class, so it cannot be private. Calling this
     * again replaces any presenter already set.
     */
    public static void injectPresenter(SplashSpActivity instance,
            SplashSpMvpPresenter<SplashSpMvpView> presenter) {
        instance.presenter = presenter;
    }
}
