/*
 * Puts the presenter into PasswordResetWzActivity's package-visible field. injectMembers pulls one
 * value from the provider on each call and passes it to the static injectPresenter.
 * injectPresenter can also be called directly with a presenter that is already built.
 */
package com.garvavel.screens.password_reset;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordResetWzActivity_MembersInjector implements MembersInjector<PasswordResetWzActivity> {
  private final Provider<PasswordResetMvpPresenter<PasswordResetMvpView>> presenterProvider;

  public PasswordResetWzActivity_MembersInjector(
      Provider<PasswordResetMvpPresenter<PasswordResetMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PasswordResetWzActivity> create(
      Provider<PasswordResetMvpPresenter<PasswordResetMvpView>> presenterProvider) {
    return new PasswordResetWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PasswordResetWzActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PasswordResetWzActivity instance,
      PasswordResetMvpPresenter<PasswordResetMvpView> presenter) {
    // A plain field write that replaces any presenter set before.
    instance.presenter = presenter;
  }
}
