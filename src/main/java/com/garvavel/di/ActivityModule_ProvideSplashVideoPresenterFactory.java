/*
 * Supplies SplashVideoMvpPresenter<SplashVideoMvpView> by routing a SplashVideoPresenter through
 * ActivityModule.provideSplashVideoPresenter. The module and the presenter provider are fixed at
 * construction. Each get() fetches a presenter, calls the module method and checks the result for
 * null before returning it.
 */
package com.garvavel.di;

import com.garvavel.screens.splash_wz.SplashVideoMvpPresenter;
import com.garvavel.screens.splash_wz.SplashVideoMvpView;
import com.garvavel.screens.splash_wz.SplashVideoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideSplashVideoPresenterFactory
        implements Factory<SplashVideoMvpPresenter<SplashVideoMvpView>> {
    private final ActivityModule module;

    /**
     * Read on every get(); keeping the Provider puts off obtaining the presenter until the
     * interface is requested.
     */
    private final Provider<SplashVideoPresenter<SplashVideoMvpView>> presenterProvider;

    public ActivityModule_ProvideSplashVideoPresenterFactory(
            ActivityModule module,
            Provider<SplashVideoPresenter<SplashVideoMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SplashVideoMvpPresenter<SplashVideoMvpView> get() {
        return provideSplashVideoPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideSplashVideoPresenterFactory create(
            ActivityModule module,
            Provider<SplashVideoPresenter<SplashVideoMvpView>> presenterProvider) {
        return new ActivityModule_ProvideSplashVideoPresenterFactory(module, presenterProvider);
    }

    public static SplashVideoMvpPresenter<SplashVideoMvpView> provideSplashVideoPresenter(
            ActivityModule instance,
            SplashVideoPresenter<SplashVideoMvpView> presenter) {
        // A NullPointerException is thrown here if the module method returns null, so callers
        // never see a null presenter.
        return Preconditions.checkNotNullFromProvides(instance.provideSplashVideoPresenter(presenter));
    }
}
