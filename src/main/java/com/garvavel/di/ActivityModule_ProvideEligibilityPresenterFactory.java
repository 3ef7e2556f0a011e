/*
 * Resolves EligibilityMvpPresenter by running an EligibilityPresenter from the provider through
 * ActivityModule's provideEligibilityPresenter, with a null check on the outcome.
 */
package com.garvavel.di;

import com.garvavel.screens.card_eligibility.EligibilityMvpPresenter;
import com.garvavel.screens.card_eligibility.EligibilityMvpView;
import com.garvavel.screens.card_eligibility.EligibilityPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideEligibilityPresenterFactory
        implements Factory<EligibilityMvpPresenter<EligibilityMvpView>> {
    /**
     * Module holding the provides method; it is kept for the factory's lifetime and reused on
     * every call.
     */
    private final ActivityModule module;

    private final Provider<EligibilityPresenter<EligibilityMvpView>> presenterProvider;

    public ActivityModule_ProvideEligibilityPresenterFactory(
            ActivityModule module,
            Provider<EligibilityPresenter<EligibilityMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Each call re-queries the provider and re-runs the module method, so repeated calls can yield
     * distinct objects unless the provider is scoped.
     */
    @Override
    public EligibilityMvpPresenter<EligibilityMvpView> get() {
        return provideEligibilityPresenter(module, presenterProvider.get());
    }

    /**
     * Alternative to the constructor with identical arguments.
     */
    public static ActivityModule_ProvideEligibilityPresenterFactory create(
            ActivityModule module,
            Provider<EligibilityPresenter<EligibilityMvpView>> presenterProvider) {
        return new ActivityModule_ProvideEligibilityPresenterFactory(module, presenterProvider);
    }

    public static EligibilityMvpPresenter<EligibilityMvpView> provideEligibilityPresenter(
            ActivityModule instance,
            EligibilityPresenter<EligibilityMvpView> presenter) {
        // NullPointerException is thrown if the module hands back null.
        return Preconditions.checkNotNullFromProvides(instance.provideEligibilityPresenter(presenter));
    }
}
