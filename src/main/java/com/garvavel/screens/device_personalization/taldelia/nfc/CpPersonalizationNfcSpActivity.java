/*
 * Activity that hands the card and device held by its base class to the presenter injected under
 * the named binding.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import com.garvavel.screens.device_personalization.BasePersonalizationNfcSpActivity;

import javax.inject.Inject;
import javax.inject.Named;

public class CpPersonalizationNfcSpActivity extends BasePersonalizationNfcSpActivity implements CpPersonalizationNfcMvpView {
	@Inject
	@Named("personalization_nfc_cp")
	protected CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView> presenter;

	@Override
	protected void injectPresenter() {
		getActivityComponent().inject(this);
	}

	@Override
	protected CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView> getPresenter() {
		return presenter;
	}

	@Override
	protected void setUp() {
		// The base setUp runs first because it supplies newCardInfo and seDevice.
		super.setUp();
		getPresenter().setUp(newCardInfo, seDevice);
	}
}
