/*
 * Provides the SplashSpMvpPresenter<SplashSpMvpView> binding by handing a SplashSpPresenter from
 * presenterProvider to ActivityModule.provideSplashPresenter. Every get() repeats that lookup and
 * module call, then null-checks the outcome. The factory keeps no presenter of its own.
 */
package com.garvavel.di;

import com.garvavel.screens.splash_sp.SplashSpMvpPresenter;
import com.garvavel.screens.splash_sp.SplashSpMvpView;
import com.garvavel.screens.splash_sp.SplashSpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideSplashPresenterFactory
        implements Factory<SplashSpMvpPresenter<SplashSpMvpView>> {
    private final ActivityModule module;

    private final Provider<SplashSpPresenter<SplashSpMvpView>> presenterProvider;

    public ActivityModule_ProvideSplashPresenterFactory(
            ActivityModule module,
            Provider<SplashSpPresenter<SplashSpMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SplashSpMvpPresenter<SplashSpMvpView> get() {
        // Any exception from presenterProvider.get() or from the module method passes straight to
        // the caller.
        return provideSplashPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideSplashPresenterFactory create(
            ActivityModule module,
            Provider<SplashSpPresenter<SplashSpMvpView>> presenterProvider) {
        // create adds nothing beyond the constructor, and both keep the arguments as given.
        return new ActivityModule_ProvideSplashPresenterFactory(module, presenterProvider);
    }

    public static SplashSpMvpPresenter<SplashSpMvpView> provideSplashPresenter(
            ActivityModule instance,
            SplashSpPresenter<SplashSpMvpView> presenter) {
        // checkNotNullFromProvides turns a null return into a NullPointerException, so get() never
        // yields null.
        return Preconditions.checkNotNullFromProvides(instance.provideSplashPresenter(presenter));
    }
}
