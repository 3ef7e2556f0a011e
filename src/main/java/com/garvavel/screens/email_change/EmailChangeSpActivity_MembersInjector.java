/*
 * Fills the presenter field of EmailChangeSpActivity. injectMembers asks the provider for a
 * presenter and passes it to injectPresenter, which writes the field directly.
 */
package com.garvavel.screens.email_change;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailChangeSpActivity_MembersInjector implements MembersInjector<EmailChangeSpActivity> {
  private final Provider<EmailChangeMvpPresenter<EmailChangeMvpView>> presenterProvider;

  public EmailChangeSpActivity_MembersInjector(
      Provider<EmailChangeMvpPresenter<EmailChangeMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EmailChangeSpActivity> create(
      Provider<EmailChangeMvpPresenter<EmailChangeMvpView>> presenterProvider) {
    return new EmailChangeSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EmailChangeSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writing the field directly means it must stay non-private in this package. Any presenter the
   * field already holds is overwritten.
   */
  public static void injectPresenter(EmailChangeSpActivity instance,
      EmailChangeMvpPresenter<EmailChangeMvpView> presenter) {
    instance.presenter = presenter;
  }
}
