/*
 * Supplies EmailChangeMvpPresenter to the injection graph, turning a provided EmailChangePresenter
 * into the bound value via ActivityModule's provides method and refusing null.
 */
package com.garvavel.di;

import com.garvavel.screens.email_change.EmailChangeMvpPresenter;
import com.garvavel.screens.email_change.EmailChangeMvpView;
import com.garvavel.screens.email_change.EmailChangePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideEmailChangePresenterFactory
        implements Factory<EmailChangeMvpPresenter<EmailChangeMvpView>> {
    private final ActivityModule module;

    /**
     * Queried once per get(); the presenter it returns is what the module method receives.
     */
    private final Provider<EmailChangePresenter<EmailChangeMvpView>> presenterProvider;

    /**
     * Keeps references only; neither the module nor the provider is called during construction.
     */
    public ActivityModule_ProvideEmailChangePresenterFactory(
            ActivityModule module,
            Provider<EmailChangePresenter<EmailChangeMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Delegates to the static method, so both paths apply the same null check.
     */
    @Override
    public EmailChangeMvpPresenter<EmailChangeMvpView> get() {
        return provideEmailChangePresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideEmailChangePresenterFactory create(
            ActivityModule module,
            Provider<EmailChangePresenter<EmailChangeMvpView>> presenterProvider) {
        return new ActivityModule_ProvideEmailChangePresenterFactory(module, presenterProvider);
    }

    public static EmailChangeMvpPresenter<EmailChangeMvpView> provideEmailChangePresenter(
            ActivityModule instance,
            EmailChangePresenter<EmailChangeMvpView> presenter) {
        // A null from provideEmailChangePresenter raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideEmailChangePresenter(presenter));
    }
}
