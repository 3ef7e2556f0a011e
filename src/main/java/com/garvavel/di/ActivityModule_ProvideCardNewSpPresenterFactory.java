/*
 * Exposes CardNewSpMvpPresenter to the injection graph. Each get() obtains a CardNewSpPresenter
 * from the provider and returns what ActivityModule's provides method makes of it, after a null
 * check.
 */
package com.garvavel.di;

import com.garvavel.screens.card_new_sp.CardNewSpMvpPresenter;
import com.garvavel.screens.card_new_sp.CardNewSpMvpView;
import com.garvavel.screens.card_new_sp.CardNewSpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCardNewSpPresenterFactory
        implements Factory<CardNewSpMvpPresenter<CardNewSpMvpView>> {
    private final ActivityModule module;

    /**
     * Provider of the concrete presenter that get() forwards to the module; its scope controls
     * whether repeated calls see one instance.
     */
    private final Provider<CardNewSpPresenter<CardNewSpMvpView>> presenterProvider;

    public ActivityModule_ProvideCardNewSpPresenterFactory(
            ActivityModule module,
            Provider<CardNewSpPresenter<CardNewSpMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public CardNewSpMvpPresenter<CardNewSpMvpView> get() {
        return provideCardNewSpPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideCardNewSpPresenterFactory create(
            ActivityModule module,
            Provider<CardNewSpPresenter<CardNewSpMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCardNewSpPresenterFactory(module, presenterProvider);
    }

    /**
     * Callable without a factory instance when the caller already holds a presenter.
     */
    public static CardNewSpMvpPresenter<CardNewSpMvpView> provideCardNewSpPresenter(
            ActivityModule instance,
            CardNewSpPresenter<CardNewSpMvpView> presenter) {
        // A null from the module method raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideCardNewSpPresenter(presenter));
    }
}
