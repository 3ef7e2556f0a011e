/*
 * Sets the presenter field of a ReaderCodeScannerActivity for Dagger. injectMembers takes a
 * presenter from the provider and passes it to injectPresenter, which writes the package-private
 * field. injectPresenter also accepts a ResetReaderCodeScannerActivity, since that subclass
 * inherits the field.
 */
package com.garvavel.screens.reader_code_scanner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderCodeScannerActivity_MembersInjector
    implements MembersInjector<ReaderCodeScannerActivity> {
  private final Provider<ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView>>
      presenterProvider;

  public ReaderCodeScannerActivity_MembersInjector(
      Provider<ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReaderCodeScannerActivity> create(
      Provider<ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView>> presenterProvider) {
    return new ReaderCodeScannerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReaderCodeScannerActivity instance) {
    // The provider is read on each injection, so a shared or fresh presenter depends on the
    // provider supplied to create.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ReaderCodeScannerActivity instance,
      ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView> presenter) {
    instance.presenter = presenter;
  }
}
