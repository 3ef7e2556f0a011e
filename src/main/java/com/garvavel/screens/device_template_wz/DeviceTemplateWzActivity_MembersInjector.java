/*
 * Fills the activity's presenter field from a Provider, which is why onCreate's inject call must
 * run before presenter.onAttach. create wraps a provider in an injector. Each injectMembers call
 * takes one value from the provider and hands it to injectPresenter, which assigns the
 * package-visible field directly.
 */
package com.garvavel.screens.device_template_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceTemplateWzActivity_MembersInjector implements MembersInjector<DeviceTemplateWzActivity> {
  private final Provider<DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView>> presenterProvider;

  public DeviceTemplateWzActivity_MembersInjector(
      Provider<DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DeviceTemplateWzActivity> create(
      Provider<DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView>> presenterProvider) {
    return new DeviceTemplateWzActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DeviceTemplateWzActivity instance) {
    // get() is called on every injection; whether repeated calls return the same presenter depends
    // on the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DeviceTemplateWzActivity instance,
      DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView> presenter) {
    instance.presenter = presenter;
  }
}
