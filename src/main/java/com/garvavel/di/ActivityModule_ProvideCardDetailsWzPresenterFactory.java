/*
 * Resolves CardDetailsWzMvpPresenter for injection by pulling a concrete CardDetailsWzPresenter
 * from its provider and passing it through the ActivityModule provides method, whose result must
 * not be null.
 */
package com.garvavel.di;

import com.garvavel.screens.card_details_wz.CardDetailsWzMvpPresenter;
import com.garvavel.screens.card_details_wz.CardDetailsWzMvpView;
import com.garvavel.screens.card_details_wz.CardDetailsWzPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCardDetailsWzPresenterFactory
        implements Factory<CardDetailsWzMvpPresenter<CardDetailsWzMvpView>> {
    private final ActivityModule module;

    /**
     * Source of the concrete presenter; whatever it supplies is the only input the module method
     * gets besides the module itself.
     */
    private final Provider<CardDetailsWzPresenter<CardDetailsWzMvpView>> presenterProvider;

    public ActivityModule_ProvideCardDetailsWzPresenterFactory(
            ActivityModule module,
            Provider<CardDetailsWzPresenter<CardDetailsWzMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Evaluates the provider before the module method runs, and repeats both steps on every call
     * because nothing is cached here.
     */
    @Override
    public CardDetailsWzMvpPresenter<CardDetailsWzMvpView> get() {
        return provideCardDetailsWzPresenter(module, presenterProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, taking the same module and provider.
     */
    public static ActivityModule_ProvideCardDetailsWzPresenterFactory create(
            ActivityModule module,
            Provider<CardDetailsWzPresenter<CardDetailsWzMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCardDetailsWzPresenterFactory(module, presenterProvider);
    }

    public static CardDetailsWzMvpPresenter<CardDetailsWzMvpView> provideCardDetailsWzPresenter(
            ActivityModule instance,
            CardDetailsWzPresenter<CardDetailsWzMvpView> presenter) {
        return Preconditions.checkNotNullFromProvides(instance.provideCardDetailsWzPresenter(presenter));
    }
}
