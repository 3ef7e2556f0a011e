package com.garvavel.screens.language_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that sets the package-visible presenter field.
 */
public final class LanguageWzActivity_MembersInjector implements MembersInjector<LanguageWzActivity> {
  private final Provider<LanguageWzMvpPresenter<LanguageWzMvpView>> presenterProvider;

  public LanguageWzActivity_MembersInjector(
      Provider<LanguageWzMvpPresenter<LanguageWzMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LanguageWzActivity> create(
      Provider<LanguageWzMvpPresenter<LanguageWzMvpView>> presenterProvider) {
    return new LanguageWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LanguageWzActivity instance) {
    // A new provider value is requested for each injection.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LanguageWzActivity instance,
      LanguageWzMvpPresenter<LanguageWzMvpView> presenter) {
    instance.presenter = presenter;
  }
}
