/*
 * Sets the presenter field of a ReaderTypePickerActivity from a Dagger provider. The provider is
 * held from construction and queried once per injectMembers call, so each injection receives
 * whatever instance the provider returns at that moment. The static injectPresenter writes the
 * field directly when a presenter is already at hand.
 */
package com.garvavel.screens.reader_type_picker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderTypePickerActivity_MembersInjector implements MembersInjector<ReaderTypePickerActivity> {
  private final Provider<ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView>> presenterProvider;

  public ReaderTypePickerActivity_MembersInjector(Provider<ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReaderTypePickerActivity> create(Provider<ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView>> presenterProvider) {
    return new ReaderTypePickerActivity_MembersInjector(presenterProvider);
      }

  @Override
  public void injectMembers(ReaderTypePickerActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ReaderTypePickerActivity instance,
      ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView> presenter) {
    instance.presenter = presenter;
  }
}
