/*
 * Supplies the CardDetailsSpMvpPresenter interface for injection. get() asks the held provider for
 * a CardDetailsSpPresenter, hands it to the ActivityModule provides method, and refuses a null
 * result.
 */
package com.garvavel.di;

import com.garvavel.screens.card_details_sp.CardDetailsSpMvpPresenter;
import com.garvavel.screens.card_details_sp.CardDetailsSpMvpView;
import com.garvavel.screens.card_details_sp.CardDetailsSpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCardDetailsSpPresenterFactory
        implements Factory<CardDetailsSpMvpPresenter<CardDetailsSpMvpView>> {
    /**
     * Module instance whose provideCardDetailsSpPresenter decides which object is exposed under
     * the interface type.
     */
    private final ActivityModule module;

    private final Provider<CardDetailsSpPresenter<CardDetailsSpMvpView>> presenterProvider;

    public ActivityModule_ProvideCardDetailsSpPresenterFactory(
            ActivityModule module,
            Provider<CardDetailsSpPresenter<CardDetailsSpMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Fetches a presenter from the provider on every call, so the provider's own binding decides
     * whether instances are shared.
     */
    @Override
    public CardDetailsSpMvpPresenter<CardDetailsSpMvpView> get() {
        return provideCardDetailsSpPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideCardDetailsSpPresenterFactory create(
            ActivityModule module,
            Provider<CardDetailsSpPresenter<CardDetailsSpMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCardDetailsSpPresenterFactory(module, presenterProvider);
    }

    public static CardDetailsSpMvpPresenter<CardDetailsSpMvpView> provideCardDetailsSpPresenter(
            ActivityModule instance,
            CardDetailsSpPresenter<CardDetailsSpMvpView> presenter) {
        // Throws NullPointerException if the module method returns null, so a null never reaches
        // an injected field.
        return Preconditions.checkNotNullFromProvides(instance.provideCardDetailsSpPresenter(presenter));
    }
}
