/*
 * Provides CardTermsMvpPresenter. get() takes a CardTermsPresenter from the held provider, passes
 * it to ActivityModule's provideCardTermsPresenter, and rejects a null return.
 */
package com.garvavel.di;

import com.garvavel.screens.card_terms.CardTermsMvpPresenter;
import com.garvavel.screens.card_terms.CardTermsMvpView;
import com.garvavel.screens.card_terms.CardTermsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCardTermsPresenterFactory
        implements Factory<CardTermsMvpPresenter<CardTermsMvpView>> {
    private final ActivityModule module;

    /**
     * Concrete presenter source; whether it yields a fresh or a shared instance depends on its own
     * binding, not on this factory.
     */
    private final Provider<CardTermsPresenter<CardTermsMvpView>> presenterProvider;

    /**
     * Stores the module and provider without calling either, so construction has no effect on
     * them.
     */
    public ActivityModule_ProvideCardTermsPresenterFactory(
            ActivityModule module,
            Provider<CardTermsPresenter<CardTermsMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public CardTermsMvpPresenter<CardTermsMvpView> get() {
        return provideCardTermsPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideCardTermsPresenterFactory create(
            ActivityModule module,
            Provider<CardTermsPresenter<CardTermsMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCardTermsPresenterFactory(module, presenterProvider);
    }

    public static CardTermsMvpPresenter<CardTermsMvpView> provideCardTermsPresenter(
            ActivityModule instance,
            CardTermsPresenter<CardTermsMvpView> presenter) {
        // A null from the module method ends in NullPointerException rather than an injected null.
        return Preconditions.checkNotNullFromProvides(instance.provideCardTermsPresenter(presenter));
    }
}
