/*
 * Supplies CardNfcScanMvpPresenter for injection by feeding a CardNfcScanPresenter from its
 * provider into ActivityModule's provides method and checking the result for null.
 */
package com.garvavel.di;

import com.garvavel.screens.card_nfc_scan.CardNfcScanMvpPresenter;
import com.garvavel.screens.card_nfc_scan.CardNfcScanMvpView;
import com.garvavel.screens.card_nfc_scan.CardNfcScanPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCardNfcScanPresenterFactory
        implements Factory<CardNfcScanMvpPresenter<CardNfcScanMvpView>> {
    /**
     * The module whose provideCardNfcScanPresenter method chooses the value bound to the interface
     * type.
     */
    private final ActivityModule module;

    private final Provider<CardNfcScanPresenter<CardNfcScanMvpView>> presenterProvider;

    public ActivityModule_ProvideCardNfcScanPresenterFactory(
            ActivityModule module,
            Provider<CardNfcScanPresenter<CardNfcScanMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * No caching happens here: every call asks the provider again and runs the module method
     * again.
     */
    @Override
    public CardNfcScanMvpPresenter<CardNfcScanMvpView> get() {
        return provideCardNfcScanPresenter(module, presenterProvider.get());
    }

    /**
     * Builds a factory from the module and provider, the same as calling the constructor.
     */
    public static ActivityModule_ProvideCardNfcScanPresenterFactory create(
            ActivityModule module,
            Provider<CardNfcScanPresenter<CardNfcScanMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCardNfcScanPresenterFactory(module, presenterProvider);
    }

    public static CardNfcScanMvpPresenter<CardNfcScanMvpView> provideCardNfcScanPresenter(
            ActivityModule instance,
            CardNfcScanPresenter<CardNfcScanMvpView> presenter) {
        // Throws NullPointerException on a null from the module method.
        return Preconditions.checkNotNullFromProvides(instance.provideCardNfcScanPresenter(presenter));
    }
}
