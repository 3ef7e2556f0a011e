/*
 * Provides the welcome screen presenter to Dagger as its MVP presenter interface. On each get() it
 * fetches a concrete WelcomePresenter from presenterProvider and passes it to
 * ActivityModule.provideWelcomePresenter, returning that method's result. create makes the factory
 * for a component, and the static provideWelcomePresenter runs the same module step for a caller
 * that already has a presenter.
 */
package com.garvavel.di;

import com.garvavel.screens.welcome.WelcomeMvpPresenter;
import com.garvavel.screens.welcome.WelcomeMvpView;
import com.garvavel.screens.welcome.WelcomePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideWelcomePresenterFactory
        implements Factory<WelcomeMvpPresenter<WelcomeMvpView>> {
    private final ActivityModule module;

    private final Provider<WelcomePresenter<WelcomeMvpView>> presenterProvider;

    public ActivityModule_ProvideWelcomePresenterFactory(
            com.garvavel.di.ActivityModule module,
            Provider<WelcomePresenter<WelcomeMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public WelcomeMvpPresenter<WelcomeMvpView> get() {
        // No result is kept between calls: the provider and then the module method run every time
        // this is invoked.
        return provideWelcomePresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideWelcomePresenterFactory create(
            com.garvavel.di.ActivityModule module,
            Provider<WelcomePresenter<WelcomeMvpView>> presenterProvider) {
        return new ActivityModule_ProvideWelcomePresenterFactory(module, presenterProvider);
    }

    public static WelcomeMvpPresenter<WelcomeMvpView> provideWelcomePresenter(
            com.garvavel.di.ActivityModule instance,
            WelcomePresenter<WelcomeMvpView> presenter) {
        // Guards the module's return value; a null from provideWelcomePresenter ends in a
        // NullPointerException instead of an injected null.
        return Preconditions.checkNotNullFromProvides(instance.provideWelcomePresenter(presenter));
    }
}
