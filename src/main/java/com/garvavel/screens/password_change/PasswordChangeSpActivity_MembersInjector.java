/*
 * Sets PasswordChangeSpActivity's injected presenter field from a provider.
 */
package com.garvavel.screens.password_change;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordChangeSpActivity_MembersInjector implements MembersInjector<PasswordChangeSpActivity> {
  private final Provider<PasswordChangeMvpPresenter<PasswordChangeMvpView>> presenterProvider;

  public PasswordChangeSpActivity_MembersInjector(
      Provider<PasswordChangeMvpPresenter<PasswordChangeMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PasswordChangeSpActivity> create(
      Provider<PasswordChangeMvpPresenter<PasswordChangeMvpView>> presenterProvider) {
    return new PasswordChangeSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PasswordChangeSpActivity instance) {
    // Asks the provider for a value on every call. Whether the same presenter comes back each time
    // depends on the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly. This works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(PasswordChangeSpActivity instance,
      PasswordChangeMvpPresenter<PasswordChangeMvpView> presenter) {
    instance.presenter = presenter;
  }
}
