/*
 * Dagger member injector for the activity. create wraps a presenter provider, and injectMembers
 * takes one presenter from it per call and writes it straight into the activity's package-private
 * presenter field through injectPresenter.
 */
package com.garvavel.screens.card_verification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyCardWzActivity_MembersInjector
    implements MembersInjector<VerifyCardWzActivity> {
  private final Provider<VerifyCardMvpPresenter<VerifyCardMvpView>> presenterProvider;

  public VerifyCardWzActivity_MembersInjector(
      Provider<VerifyCardMvpPresenter<VerifyCardMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VerifyCardWzActivity> create(
      Provider<VerifyCardMvpPresenter<VerifyCardMvpView>> presenterProvider) {
    return new VerifyCardWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VerifyCardWzActivity instance) {
    // Each injection calls get() once, so whether activities share a presenter depends on how the
    // provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(VerifyCardWzActivity instance,
      VerifyCardMvpPresenter<VerifyCardMvpView> presenter) {
    instance.presenter = presenter;
  }
}
