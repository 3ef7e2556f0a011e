/*
 * Supplies the registration screen's presenter to the dependency graph as a
 * RegMvpPresenter<RegMvpView>. Each get() pulls a RegPresenter from the injected provider, passes
 * it to ActivityModule.provideRegPresenter, and returns the result after a null check. The factory
 * holds no presenter between calls.
 */
package com.garvavel.di;

import com.garvavel.screens.registration.RegMvpPresenter;
import com.garvavel.screens.registration.RegMvpView;
import com.garvavel.screens.registration.RegPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideRegPresenterFactory
        implements Factory<RegMvpPresenter<RegMvpView>> {
    private final ActivityModule module;

    private final Provider<RegPresenter<RegMvpView>> presenterProvider;

    public ActivityModule_ProvideRegPresenterFactory(
            ActivityModule module,
            Provider<RegPresenter<RegMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public RegMvpPresenter<RegMvpView> get() {
        // The provider is asked on every call and this class caches nothing, so whether presenters
        // are shared depends on how RegPresenter is bound.
        return provideRegPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideRegPresenterFactory create(
            ActivityModule module,
            Provider<RegPresenter<RegMvpView>> presenterProvider) {
        return new ActivityModule_ProvideRegPresenterFactory(module, presenterProvider);
    }

    public static RegMvpPresenter<RegMvpView> provideRegPresenter(
            ActivityModule instance,
            RegPresenter<RegMvpView> presenter) {
        return Preconditions.checkNotNullFromProvides(instance.provideRegPresenter(presenter));
    }
}
