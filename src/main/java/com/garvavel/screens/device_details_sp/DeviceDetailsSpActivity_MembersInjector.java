/*
 * Fills DeviceDetailsSpActivity's presenter field for Dagger: injectMembers asks the stored
 * provider for a presenter on each call and writes it straight into the field. The activity
 * therefore calls inject before it touches presenter in onCreate.
 */
package com.garvavel.screens.device_details_sp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceDetailsSpActivity_MembersInjector implements MembersInjector<DeviceDetailsSpActivity> {
  private final Provider<DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView>> presenterProvider;

  public DeviceDetailsSpActivity_MembersInjector(
      Provider<DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DeviceDetailsSpActivity> create(
      Provider<DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView>> presenterProvider) {
    return new DeviceDetailsSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DeviceDetailsSpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DeviceDetailsSpActivity instance,
      DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView> presenter) {
    // A direct field write, so presenter must stay non-private and in this package.
    instance.presenter = presenter;
  }
}
