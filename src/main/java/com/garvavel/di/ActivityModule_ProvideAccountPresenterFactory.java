/*
 * Dagger factory for the PrivacySpMvpPresenter<PrivacySpMvpView> binding, named after
 * ActivityModule's provideAccountPresenter method. Each get obtains a PrivacySpPresenter from the
 * provider, hands it to that method and rejects a null result. Nothing is cached here; one
 * instance is shared only if the component wraps this factory.
 */
package com.garvavel.di;

import com.garvavel.screens.privacy.PrivacySpMvpPresenter;
import com.garvavel.screens.privacy.PrivacySpMvpView;
import com.garvavel.screens.privacy.PrivacySpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAccountPresenterFactory implements Factory<PrivacySpMvpPresenter<PrivacySpMvpView>> {
  private final ActivityModule module;

  private final Provider<PrivacySpPresenter<PrivacySpMvpView>> presenterProvider;

  public ActivityModule_ProvideAccountPresenterFactory(
      ActivityModule module,
      Provider<PrivacySpPresenter<PrivacySpMvpView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PrivacySpMvpPresenter<PrivacySpMvpView> get() {
    // Passes the freshly obtained presenter straight into the static proxy below.
    return provideAccountPresenter(module, presenterProvider.get());
  }

  public static ActivityModule_ProvideAccountPresenterFactory create(
      ActivityModule module,
      Provider<PrivacySpPresenter<PrivacySpMvpView>> presenterProvider) {
    // Takes the module instance supplied to the component, whose provide method the proxy calls.
    return new ActivityModule_ProvideAccountPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideAccountPresenter(PrivacySpPresenter)}. */
  public static PrivacySpMvpPresenter<PrivacySpMvpView> provideAccountPresenter(
      ActivityModule instance, PrivacySpPresenter<PrivacySpMvpView> presenter) {
    // Throws a NullPointerException when the module method returns null, so callers never receive
    // a null presenter.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountPresenter(presenter));
  }
}
