/*
 * Dagger member injector that sets SettingsWzActivity.presenter from a provider. injectMembers
 * asks the provider for a presenter on each call and hands it to the static injectPresenter, which
 * writes the activity's package-visible field directly.
 */
package com.garvavel.screens.settings_wz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsWzActivity_MembersInjector implements MembersInjector<SettingsWzActivity> {
	private final Provider<SettingsWzMvpPresenter<SettingsWzMvpView>> presenterProvider;

	public SettingsWzActivity_MembersInjector(Provider<SettingsWzMvpPresenter<SettingsWzMvpView>> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<SettingsWzActivity> create(
			Provider<SettingsWzMvpPresenter<SettingsWzMvpView>> presenterProvider) {
		return new SettingsWzActivity_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(SettingsWzActivity instance) {
		injectPresenter(instance, presenterProvider.get());
	}

	public static void injectPresenter(SettingsWzActivity instance,
			SettingsWzMvpPresenter<SettingsWzMvpView> presenter) {
		// The field must stay non-private for this direct write to compile.
		instance.presenter = presenter;
	}
}
