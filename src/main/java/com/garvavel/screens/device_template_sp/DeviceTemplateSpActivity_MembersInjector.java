/*
 * Sets the activity's presenter field from a provider. injectMembers asks the provider for a
 * presenter on each call and hands it to injectPresenter, which writes the package-visible field
 * directly; that field must be set before onCreate uses it.
 */
package com.garvavel.screens.device_template_sp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceTemplateSpActivity_MembersInjector
    implements MembersInjector<DeviceTemplateSpActivity> {
  private final Provider<DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView>>
      presenterProvider;

  public DeviceTemplateSpActivity_MembersInjector(
      Provider<DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DeviceTemplateSpActivity> create(
      Provider<DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView>> presenterProvider) {
    return new DeviceTemplateSpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DeviceTemplateSpActivity instance) {
    // Whether this is a new or a shared presenter depends on the provider's scope, not on this
    // class.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DeviceTemplateSpActivity instance,
      DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView> presenter) {
    instance.presenter = presenter;
  }
}
