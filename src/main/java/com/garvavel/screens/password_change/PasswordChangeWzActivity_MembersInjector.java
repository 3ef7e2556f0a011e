/*
 * Sets PasswordChangeWzActivity's injected presenter field from a provider.
 */
package com.garvavel.screens.password_change;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordChangeWzActivity_MembersInjector implements MembersInjector<PasswordChangeWzActivity> {
  private final Provider<PasswordChangeMvpPresenter<PasswordChangeMvpView>> presenterProvider;

  public PasswordChangeWzActivity_MembersInjector(
      Provider<PasswordChangeMvpPresenter<PasswordChangeMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PasswordChangeWzActivity> create(
      Provider<PasswordChangeMvpPresenter<PasswordChangeMvpView>> presenterProvider) {
    return new PasswordChangeWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PasswordChangeWzActivity instance) {
    // Asks the provider for a value on every call. Whether the same presenter comes back depends
    // on the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Direct assignment works because the field is package-private and this class is in the same
   * package.
   */
  public static void injectPresenter(PasswordChangeWzActivity instance,
      PasswordChangeMvpPresenter<PasswordChangeMvpView> presenter) {
    instance.presenter = presenter;
  }
}
