/*
 * Provides LanguageWzMvpPresenter. A LanguageWzPresenter from the provider goes through
 * ActivityModule's provideLangWzPresenter, and a null result is rejected.
 */
package com.garvavel.di;

import com.garvavel.screens.language_wz.LanguageWzMvpPresenter;
import com.garvavel.screens.language_wz.LanguageWzMvpView;
import com.garvavel.screens.language_wz.LanguageWzPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideLangWzPresenterFactory
        implements Factory<LanguageWzMvpPresenter<LanguageWzMvpView>> {
    private final ActivityModule module;

    /**
     * Provider of the concrete language presenter, resolved inside get() rather than at
     * construction.
     */
    private final Provider<LanguageWzPresenter<LanguageWzMvpView>> presenterProvider;

    public ActivityModule_ProvideLangWzPresenterFactory(
            ActivityModule module,
            Provider<LanguageWzPresenter<LanguageWzMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Every call repeats the provider lookup and the module call; instance sharing depends on the
     * provider's binding.
     */
    @Override
    public LanguageWzMvpPresenter<LanguageWzMvpView> get() {
        return provideLangWzPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideLangWzPresenterFactory create(
            ActivityModule module,
            Provider<LanguageWzPresenter<LanguageWzMvpView>> presenterProvider) {
        // Gives the same result as invoking the constructor with these two arguments.
        return new ActivityModule_ProvideLangWzPresenterFactory(module, presenterProvider);
    }

    public static LanguageWzMvpPresenter<LanguageWzMvpView> provideLangWzPresenter(
            ActivityModule instance,
            LanguageWzPresenter<LanguageWzMvpView> presenter) {
        // Throws NullPointerException when the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideLangWzPresenter(presenter));
    }
}
