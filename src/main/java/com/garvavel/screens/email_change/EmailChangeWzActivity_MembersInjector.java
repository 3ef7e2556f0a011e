/*
 * Puts a presenter from the provider into an activity's presenter field. create wraps a provider,
 * and injectPresenter sets the field directly for callers that already hold a presenter.
 */
package com.garvavel.screens.email_change;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that sets the package-visible presenter field.
 */
public final class EmailChangeWzActivity_MembersInjector implements MembersInjector<EmailChangeWzActivity> {
  private final Provider<EmailChangeMvpPresenter<EmailChangeMvpView>> presenterProvider;

  public EmailChangeWzActivity_MembersInjector(
      Provider<EmailChangeMvpPresenter<EmailChangeMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EmailChangeWzActivity> create(
      Provider<EmailChangeMvpPresenter<EmailChangeMvpView>> presenterProvider) {
    return new EmailChangeWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EmailChangeWzActivity instance) {
    // A new provider value is requested for each injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so it can set the field without an injector instance; the presenter is written as
   * given, with no null check.
   */
  public static void injectPresenter(EmailChangeWzActivity instance,
      EmailChangeMvpPresenter<EmailChangeMvpView> presenter) {
    instance.presenter = presenter;
  }
}
