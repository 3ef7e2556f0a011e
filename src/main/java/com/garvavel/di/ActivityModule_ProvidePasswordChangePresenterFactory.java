/*
 * Supplies PasswordChangeMvpPresenter. get() pulls a PasswordChangePresenter from its provider,
 * runs it through ActivityModule's providePasswordChangePresenter, and throws on a null result.
 */
package com.garvavel.di;

import com.garvavel.screens.password_change.PasswordChangeMvpPresenter;
import com.garvavel.screens.password_change.PasswordChangeMvpView;
import com.garvavel.screens.password_change.PasswordChangePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidePasswordChangePresenterFactory
        implements Factory<PasswordChangeMvpPresenter<PasswordChangeMvpView>> {
    private final ActivityModule module;

    /**
     * Provider of the concrete password-change presenter; its binding, not this factory, decides
     * whether one instance is shared.
     */
    private final Provider<PasswordChangePresenter<PasswordChangeMvpView>> presenterProvider;

    /**
     * Stores references only; the provider is not invoked until get().
     */
    public ActivityModule_ProvidePasswordChangePresenterFactory(
            ActivityModule module,
            Provider<PasswordChangePresenter<PasswordChangeMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public PasswordChangeMvpPresenter<PasswordChangeMvpView> get() {
        // Each call makes a fresh lookup and module call, since the factory holds no cached value.
        return providePasswordChangePresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvidePasswordChangePresenterFactory create(
            ActivityModule module,
            Provider<PasswordChangePresenter<PasswordChangeMvpView>> presenterProvider) {
        return new ActivityModule_ProvidePasswordChangePresenterFactory(module, presenterProvider);
    }

    public static PasswordChangeMvpPresenter<PasswordChangeMvpView> providePasswordChangePresenter(
            ActivityModule instance,
            PasswordChangePresenter<PasswordChangeMvpView> presenter) {
        // NullPointerException is raised when the module method returns null, which keeps null out
        // of injection targets.
        return Preconditions.checkNotNullFromProvides(instance.providePasswordChangePresenter(presenter));
    }
}
