/*
 * Injects NicknameChangeWzActivity's presenter field. Each injectMembers call takes a presenter
 * from the provider and assigns it directly to the field, which therefore must not be private. The
 * static create and injectPresenter let the injector be built or the field set without an instance
 * of this class.
 */
package com.garvavel.screens.nickname_change_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NicknameChangeWzActivity_MembersInjector implements MembersInjector<NicknameChangeWzActivity> {
  private final Provider<NicknameChangeMvpPresenter<NicknameChangeMvpView>> presenterProvider;

  public NicknameChangeWzActivity_MembersInjector(
      Provider<NicknameChangeMvpPresenter<NicknameChangeMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NicknameChangeWzActivity> create(
      Provider<NicknameChangeMvpPresenter<NicknameChangeMvpView>> presenterProvider) {
    return new NicknameChangeWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NicknameChangeWzActivity instance) {
    // Requests a presenter on every injection; whether instances are reused depends on the
    // provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NicknameChangeWzActivity instance,
      NicknameChangeMvpPresenter<NicknameChangeMvpView> presenter) {
    instance.presenter = presenter;
  }
}
