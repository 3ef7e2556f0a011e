/*
 * Exposes LogInMvpPresenter for injection by sending a provider-supplied LogInPresenter through
 * ActivityModule's provideLogInPresenter and checking the result for null.
 */
package com.garvavel.di;

import com.garvavel.screens.login.LogInMvpPresenter;
import com.garvavel.screens.login.LogInMvpView;
import com.garvavel.screens.login.LogInPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideLogInPresenterFactory
        implements Factory<LogInMvpPresenter<LogInMvpView>> {
    /**
     * Module instance reused for every call to get().
     */
    private final ActivityModule module;

    /**
     * Source of the concrete log-in presenter; only get() calls it.
     */
    private final Provider<LogInPresenter<LogInMvpView>> presenterProvider;

    public ActivityModule_ProvideLogInPresenterFactory(
            ActivityModule module,
            Provider<LogInPresenter<LogInMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The presenter is fetched first because it is the argument of the module method; nothing is
     * cached between calls.
     */
    @Override
    public LogInMvpPresenter<LogInMvpView> get() {
        return provideLogInPresenter(module, presenterProvider.get());
    }

    /**
     * Static counterpart of the constructor.
     */
    public static ActivityModule_ProvideLogInPresenterFactory create(
            ActivityModule module,
            Provider<LogInPresenter<LogInMvpView>> presenterProvider) {
        return new ActivityModule_ProvideLogInPresenterFactory(module, presenterProvider);
    }

    public static LogInMvpPresenter<LogInMvpView> provideLogInPresenter(
            ActivityModule instance,
            LogInPresenter<LogInMvpView> presenter) {
        // NullPointerException results if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideLogInPresenter(presenter));
    }
}
