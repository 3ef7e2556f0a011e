/*
 * Supplies CpPersonalizationNfcMvpPresenter to the injection graph. Each get() takes a
 * CpPersonalizationNfcPresenter from the provider, hands it to ActivityModule's
 * providePersonalizationNfcPresenterCp, and rejects a null result.
 */
package com.garvavel.di;

import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcMvpPresenter;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcMvpView;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidePersonalizationNfcPresenterCpFactory
        implements Factory<CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView>> {
    private final ActivityModule module;

    /**
     * Provider of the concrete CpPersonalizationNfcPresenter; it is called lazily, once per get(),
     * never during construction.
     */
    private final Provider<CpPersonalizationNfcPresenter<CpPersonalizationNfcMvpView>> presenterProvider;

    public ActivityModule_ProvidePersonalizationNfcPresenterCpFactory(
            ActivityModule module,
            Provider<CpPersonalizationNfcPresenter<CpPersonalizationNfcMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * No result is cached, so repeated calls repeat the provider lookup and the module call;
     * sharing depends on the provider's binding.
     */
    @Override
    public CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView> get() {
        return providePersonalizationNfcPresenterCp(module, presenterProvider.get());
    }

    /**
     * Static alternative to the constructor, taking the same module and provider.
     */
    public static ActivityModule_ProvidePersonalizationNfcPresenterCpFactory create(
            ActivityModule module,
            Provider<CpPersonalizationNfcPresenter<CpPersonalizationNfcMvpView>> presenterProvider) {
        return new ActivityModule_ProvidePersonalizationNfcPresenterCpFactory(module, presenterProvider);
    }

    public static CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView> providePersonalizationNfcPresenterCp(
            ActivityModule instance,
            CpPersonalizationNfcPresenter<CpPersonalizationNfcMvpView> presenter) {
        // Fails with NullPointerException when the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.providePersonalizationNfcPresenterCp(presenter));
    }
}
