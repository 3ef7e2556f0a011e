/*
 * Puts the video splash presenter into an existing SplashActivityWz. injectMembers gets a
 * presenter from the held provider and passes it to injectPresenter, which writes it straight into
 * the activity's field.
 */
package com.garvavel.screens.splash_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityWz_MembersInjector implements MembersInjector<SplashActivityWz> {
    private final Provider<SplashVideoMvpPresenter<SplashVideoMvpView>> presenterProvider;

    public SplashActivityWz_MembersInjector(
            Provider<SplashVideoMvpPresenter<SplashVideoMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SplashActivityWz> create(
            Provider<SplashVideoMvpPresenter<SplashVideoMvpView>> presenterProvider) {
        return new SplashActivityWz_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SplashActivityWz instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * The field is assigned directly from another class, so it cannot be private. Calling this
     * again replaces any presenter already set.
     */
    public static void injectPresenter(SplashActivityWz instance,
            SplashVideoMvpPresenter<SplashVideoMvpView> presenter) {
        instance.presenter = presenter;
    }
}
