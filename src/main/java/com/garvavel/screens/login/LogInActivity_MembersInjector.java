/*
 * Fills LogInActivity's presenter field from a Provider. injectMembers gets one instance per call
 * from the provider and passes it to injectPresenter. injectPresenter writes the field directly,
 * so the field must not be private.
 */
package com.garvavel.screens.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogInActivity_MembersInjector implements MembersInjector<LogInActivity> {
  private final Provider<LogInMvpPresenter<LogInMvpView>> presenterProvider;

  public LogInActivity_MembersInjector(
      Provider<LogInMvpPresenter<LogInMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LogInActivity> create(
      Provider<LogInMvpPresenter<LogInMvpView>> presenterProvider) {
    return new LogInActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LogInActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      LogInActivity instance, LogInMvpPresenter<LogInMvpView> presenter) {
    instance.presenter = presenter;
  }
}
