/*
 * Makes ReaderTypePickerMvpPresenter injectable by running a ReaderTypePickerPresenter from the
 * provider through ActivityModule's provideReaderTypePickerPresenter and checking that the result
 * is not null.
 */
package com.garvavel.di;

import com.garvavel.screens.reader_type_picker.ReaderTypePickerMvpPresenter;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerMvpView;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideReaderTypePickerPresenterFactory
        implements Factory<ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView>> {
    private final ActivityModule module;

    /**
     * Provider of the concrete type-picker presenter; whether it hands out one shared instance
     * depends on its binding, not on this factory.
     */
    private final Provider<ReaderTypePickerPresenter<ReaderTypePickerMvpView>> presenterProvider;

    /**
     * Stores the module and provider without calling them.
     */
    public ActivityModule_ProvideReaderTypePickerPresenterFactory(
            ActivityModule module,
            Provider<ReaderTypePickerPresenter<ReaderTypePickerMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView> get() {
        // Fetches the presenter first because the module method takes it as its argument; nothing
        // is reused between calls.
        return provideReaderTypePickerPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideReaderTypePickerPresenterFactory create(
            ActivityModule module,
            Provider<ReaderTypePickerPresenter<ReaderTypePickerMvpView>> presenterProvider) {
        // Static counterpart of the constructor.
        return new ActivityModule_ProvideReaderTypePickerPresenterFactory(module, presenterProvider);
    }

    public static ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView> provideReaderTypePickerPresenter(
            ActivityModule instance,
            ReaderTypePickerPresenter<ReaderTypePickerMvpView> presenter) {
        // Throws NullPointerException when the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideReaderTypePickerPresenter(presenter));
    }
}
