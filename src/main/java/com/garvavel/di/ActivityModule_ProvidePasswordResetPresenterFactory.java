/*
 * Resolves PasswordResetMvpPresenter by feeding a provider-supplied PasswordResetPresenter into
 * ActivityModule's providePasswordResetPresenter and null-checking what comes back.
 */
package com.garvavel.di;

import com.garvavel.screens.password_reset.PasswordResetMvpPresenter;
import com.garvavel.screens.password_reset.PasswordResetMvpView;
import com.garvavel.screens.password_reset.PasswordResetPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidePasswordResetPresenterFactory
        implements Factory<PasswordResetMvpPresenter<PasswordResetMvpView>> {
    /**
     * Module instance held for the factory's whole life and used by every get().
     */
    private final ActivityModule module;

    /**
     * Queried inside get() only, so constructing the factory never creates a presenter.
     */
    private final Provider<PasswordResetPresenter<PasswordResetMvpView>> presenterProvider;

    public ActivityModule_ProvidePasswordResetPresenterFactory(
            ActivityModule module,
            Provider<PasswordResetPresenter<PasswordResetMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The presenter must be obtained first because it is the module method's argument.
     */
    @Override
    public PasswordResetMvpPresenter<PasswordResetMvpView> get() {
        return providePasswordResetPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvidePasswordResetPresenterFactory create(
            ActivityModule module,
            Provider<PasswordResetPresenter<PasswordResetMvpView>> presenterProvider) {
        // Same as the constructor with identical arguments.
        return new ActivityModule_ProvidePasswordResetPresenterFactory(module, presenterProvider);
    }

    public static PasswordResetMvpPresenter<PasswordResetMvpView> providePasswordResetPresenter(
            ActivityModule instance,
            PasswordResetPresenter<PasswordResetMvpView> presenter) {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.providePasswordResetPresenter(presenter));
    }
}
