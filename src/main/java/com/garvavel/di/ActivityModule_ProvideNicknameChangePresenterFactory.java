/*
 * Makes NicknameChangeMvpPresenter injectable by taking a NicknameChangePresenter from the
 * provider, passing it to ActivityModule's provideNicknameChangePresenter, and rejecting a null
 * return.
 */
package com.garvavel.di;

import com.garvavel.screens.nickname_change_wz.NicknameChangeMvpPresenter;
import com.garvavel.screens.nickname_change_wz.NicknameChangeMvpView;
import com.garvavel.screens.nickname_change_wz.NicknameChangePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideNicknameChangePresenterFactory
        implements Factory<NicknameChangeMvpPresenter<NicknameChangeMvpView>> {
    /**
     * Module whose provides method defines the value bound to the NicknameChangeMvpPresenter type.
     */
    private final ActivityModule module;

    private final Provider<NicknameChangePresenter<NicknameChangeMvpView>> presenterProvider;

    public ActivityModule_ProvideNicknameChangePresenterFactory(
            ActivityModule module,
            Provider<NicknameChangePresenter<NicknameChangeMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Runs the provider and then the module method on each call, with no stored result kept in
     * this factory.
     */
    @Override
    public NicknameChangeMvpPresenter<NicknameChangeMvpView> get() {
        return provideNicknameChangePresenter(module, presenterProvider.get());
    }

    /**
     * Equivalent to the constructor; takes the module and the presenter provider unchanged.
     */
    public static ActivityModule_ProvideNicknameChangePresenterFactory create(
            ActivityModule module,
            Provider<NicknameChangePresenter<NicknameChangeMvpView>> presenterProvider) {
        return new ActivityModule_ProvideNicknameChangePresenterFactory(module, presenterProvider);
    }

    /**
     * Usable directly by a caller that already holds a presenter and a module.
     */
    public static NicknameChangeMvpPresenter<NicknameChangeMvpView> provideNicknameChangePresenter(
            ActivityModule instance,
            NicknameChangePresenter<NicknameChangeMvpView> presenter) {
        return Preconditions.checkNotNullFromProvides(instance.provideNicknameChangePresenter(presenter));
    }
}
