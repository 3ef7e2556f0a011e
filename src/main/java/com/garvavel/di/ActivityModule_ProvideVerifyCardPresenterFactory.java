/*
 * Supplies the card verification presenter to Dagger under its MVP presenter interface type. get()
 * takes a concrete VerifyCardPresenter from presenterProvider, passes it through
 * ActivityModule.provideVerifyCardPresenter, and returns the result. The static create method
 * builds a factory for a component, and the static provideVerifyCardPresenter lets a caller that
 * already holds a presenter run the same module call without a factory.
 */
package com.garvavel.di;

import com.garvavel.screens.card_verification.VerifyCardMvpPresenter;
import com.garvavel.screens.card_verification.VerifyCardMvpView;
import com.garvavel.screens.card_verification.VerifyCardPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideVerifyCardPresenterFactory
        implements Factory<VerifyCardMvpPresenter<VerifyCardMvpView>> {
    private final ActivityModule module;

    private final Provider<VerifyCardPresenter<VerifyCardMvpView>> presenterProvider;

    public ActivityModule_ProvideVerifyCardPresenterFactory(
            ActivityModule module,
            Provider<VerifyCardPresenter<VerifyCardMvpView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public VerifyCardMvpPresenter<VerifyCardMvpView> get() {
        // Nothing is cached here, so each call goes back to presenterProvider and reruns the
        // module method; any reuse of one presenter comes only from scoping applied around this
        // factory or its provider.
        return provideVerifyCardPresenter(module, presenterProvider.get());
    }

    public static ActivityModule_ProvideVerifyCardPresenterFactory create(
            ActivityModule module,
            Provider<VerifyCardPresenter<VerifyCardMvpView>> presenterProvider) {
        return new ActivityModule_ProvideVerifyCardPresenterFactory(module, presenterProvider);
    }

    public static VerifyCardMvpPresenter<VerifyCardMvpView> provideVerifyCardPresenter(
            ActivityModule instance,
            VerifyCardPresenter<VerifyCardMvpView> presenter) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so a null presenter never reaches an injection site.
        return Preconditions.checkNotNullFromProvides(instance.provideVerifyCardPresenter(presenter));
    }
}
