/*
 * Resolves CpPersonalizationBTMvpPresenter by passing a provider-supplied
 * CpPersonalizationBTPresenter through ActivityModule's providePersonalizationPresenterCp and
 * null-checking the value returned. The factory and method names leave out BT, though the types
 * carry it.
 */
package com.garvavel.di;

import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTMvpPresenter;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTMvpView;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidePersonalizationPresenterCpFactory
        implements Factory<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> {
    /**
     * Module whose provides method yields the value bound to the CpPersonalizationBTMvpPresenter
     * type.
     */
    private final ActivityModule module;

    private final Provider<CpPersonalizationBTPresenter<CpPersonalizationBTMvpView>> presenterProvider;

    /**
     * Both references are kept as given; neither is called until get().
     */
    public ActivityModule_ProvidePersonalizationPresenterCpFactory(
            ActivityModule module,
            Provider<CpPersonalizationBTPresenter<CpPersonalizationBTMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The provider runs first because its presenter is the module method's argument; both steps
     * repeat on each call.
     */
    @Override
    public CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView> get() {
        return providePersonalizationPresenterCp(module, presenterProvider.get());
    }

    public static ActivityModule_ProvidePersonalizationPresenterCpFactory create(
            ActivityModule module,
            Provider<CpPersonalizationBTPresenter<CpPersonalizationBTMvpView>> presenterProvider) {
        return new ActivityModule_ProvidePersonalizationPresenterCpFactory(module, presenterProvider);
    }

    /**
     * Lets a caller holding a presenter and a module skip the factory instance.
     */
    public static CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView> providePersonalizationPresenterCp(
            ActivityModule instance,
            CpPersonalizationBTPresenter<CpPersonalizationBTMvpView> presenter) {
        return Preconditions.checkNotNullFromProvides(instance.providePersonalizationPresenterCp(presenter));
    }
}
