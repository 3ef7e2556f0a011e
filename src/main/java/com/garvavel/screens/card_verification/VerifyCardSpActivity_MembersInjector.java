/*
 * Puts a verification presenter into VerifyCardSpActivity's package-visible presenter field. The
 * provider is stored at construction and read on every injectMembers call, so each call gets
 * whatever instance the provider returns at that moment. injectPresenter does the assignment and
 * can also be called directly with a presenter that is already built.
 */
package com.garvavel.screens.card_verification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyCardSpActivity_MembersInjector
        implements MembersInjector<VerifyCardSpActivity> {
    private final Provider<VerifyCardMvpPresenter<VerifyCardMvpView>> presenterProvider;

    public VerifyCardSpActivity_MembersInjector(
            Provider<VerifyCardMvpPresenter<VerifyCardMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<VerifyCardSpActivity> create(
            Provider<VerifyCardMvpPresenter<VerifyCardMvpView>> presenterProvider) {
        return new VerifyCardSpActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(VerifyCardSpActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            VerifyCardSpActivity instance, VerifyCardMvpPresenter<VerifyCardMvpView> presenter) {
        instance.presenter = presenter;
    }
}
