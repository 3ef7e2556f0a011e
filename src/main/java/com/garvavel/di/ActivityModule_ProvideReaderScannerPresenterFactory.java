/*
 * Supplies ReaderCodeScannerMvpPresenter for injection. get() takes a ReaderCodeScannerPresenter
 * from the provider, passes it to ActivityModule's provideReaderScannerPresenter, and rejects a
 * null return.
 */
package com.garvavel.di;

import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerMvpPresenter;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerMvpView;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideReaderScannerPresenterFactory
        implements Factory<ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView>> {
    /**
     * Module instance reused for every call; it owns the provides method that picks the bound
     * value.
     */
    private final ActivityModule module;

    /**
     * Concrete scanner presenter source, resolved once per get() and never in the constructor.
     */
    private final Provider<ReaderCodeScannerPresenter<ReaderCodeScannerMvpView>> presenterProvider;

    public ActivityModule_ProvideReaderScannerPresenterFactory(
            ActivityModule module,
            Provider<ReaderCodeScannerPresenter<ReaderCodeScannerMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * No caching: each call queries the provider and calls the module again.
     */
    @Override
    public ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView> get() {
        return provideReaderScannerPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideReaderScannerPresenterFactory create(
            ActivityModule module,
            Provider<ReaderCodeScannerPresenter<ReaderCodeScannerMvpView>> presenterProvider) {
        return new ActivityModule_ProvideReaderScannerPresenterFactory(module, presenterProvider);
    }

    public static ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView> provideReaderScannerPresenter(
            ActivityModule instance,
            ReaderCodeScannerPresenter<ReaderCodeScannerMvpView> presenter) {
        // NullPointerException follows if the module method returns null, so injection never
        // receives null from this path.
        return Preconditions.checkNotNullFromProvides(instance.provideReaderScannerPresenter(presenter));
    }
}
