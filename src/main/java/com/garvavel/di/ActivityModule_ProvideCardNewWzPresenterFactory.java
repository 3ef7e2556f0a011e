/*
 * Bridges the concrete CardNewWzPresenter to the CardNewWzMvpPresenter type. The provider supplies
 * the presenter, ActivityModule's provides method produces the bound value, and a null result is
 * rejected.
 */
package com.garvavel.di;

import com.garvavel.screens.card_new_wz.CardNewWzMvpPresenter;
import com.garvavel.screens.card_new_wz.CardNewWzMvpView;
import com.garvavel.screens.card_new_wz.CardNewWzPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCardNewWzPresenterFactory
        implements Factory<CardNewWzMvpPresenter<CardNewWzMvpView>> {
    private final ActivityModule module;

    private final Provider<CardNewWzPresenter<CardNewWzMvpView>> presenterProvider;

    /**
     * Both arguments are stored as given; nothing is resolved until get() is called.
     */
    public ActivityModule_ProvideCardNewWzPresenterFactory(
            ActivityModule module,
            Provider<CardNewWzPresenter<CardNewWzMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Resolves the provider first, then the module method, on each call.
     */
    @Override
    public CardNewWzMvpPresenter<CardNewWzMvpView> get() {
        return provideCardNewWzPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideCardNewWzPresenterFactory create(
            ActivityModule module,
            Provider<CardNewWzPresenter<CardNewWzMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCardNewWzPresenterFactory(module, presenterProvider);
    }

    /**
     * Shared by get() and by callers that already hold a presenter and need no factory.
     */
    public static CardNewWzMvpPresenter<CardNewWzMvpView> provideCardNewWzPresenter(
            ActivityModule instance,
            CardNewWzPresenter<CardNewWzMvpView> presenter) {
        // NullPointerException follows if provideCardNewWzPresenter returns null, which stops a
        // null from being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideCardNewWzPresenter(presenter));
    }
}
