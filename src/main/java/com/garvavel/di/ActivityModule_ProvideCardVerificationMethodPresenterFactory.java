/*
 * Makes CardVerificationMethodMvpPresenter injectable. A CardVerificationMethodPresenter is drawn
 * from the provider on each get() and handed to ActivityModule's provides method, and the returned
 * value is checked for null before it leaves the factory.
 */
package com.garvavel.di;

import com.garvavel.screens.card_verification_method.CardVerificationMethodMvpPresenter;
import com.garvavel.screens.card_verification_method.CardVerificationMethodMvpView;
import com.garvavel.screens.card_verification_method.CardVerificationMethodPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCardVerificationMethodPresenterFactory
        implements Factory<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>> {
    private final ActivityModule module;

    /**
     * Supplier of the concrete presenter; it is queried lazily inside get(), never in the
     * constructor.
     */
    private final Provider<CardVerificationMethodPresenter<CardVerificationMethodMvpView>> presenterProvider;

    public ActivityModule_ProvideCardVerificationMethodPresenterFactory(
            ActivityModule module,
            Provider<CardVerificationMethodPresenter<CardVerificationMethodMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The provider must be resolved before the module method is entered, since the presenter is
     * that method's argument.
     */
    @Override
    public CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView> get() {
        return provideCardVerificationMethodPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideCardVerificationMethodPresenterFactory create(
            ActivityModule module,
            Provider<CardVerificationMethodPresenter<CardVerificationMethodMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCardVerificationMethodPresenterFactory(module, presenterProvider);
    }

    /**
     * Static form used by get(); a caller holding a presenter can invoke it directly with a
     * module.
     */
    public static CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView> provideCardVerificationMethodPresenter(
            ActivityModule instance,
            CardVerificationMethodPresenter<CardVerificationMethodMvpView> presenter) {
        // Throws NullPointerException when the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideCardVerificationMethodPresenter(presenter));
    }
}
