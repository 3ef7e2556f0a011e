/*
 * App settings screen with a fingerprint toggle and a language entry. setUp hides the spe button,
 * loads the default shared preferences and sets the switch from the fingerprint_feature flag. It
 * hides the switch when no sensor is found and forces it off when no fingerprint is enrolled.
 * Toggling writes the flag back only while fingerprints are enrolled; otherwise, turning it on
 * shows an explanatory dialog and flips the switch back. The check handler uses prefs, which is
 * filled in setUp, so setUp must run first.
 */
package com.garvavel.screens.settings_wz;

import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.language_wz.LanguageWzActivity;
import com.garvavel.screens.language_wz.LanguageWzMvpView;
import com.garvavel.widget.BaseDialogBuilder;

public class SettingsAppWzActivity extends NavActivity
		implements LanguageWzMvpView {

	@BindView(R.id.fingerprint_switch)
	SwitchCompat swFingerprint;
	@BindView(R.id.spe_btn)
	Button speBtn;

	/**
	 * Assigned in setUp, and onFingerprintChecked writes through it, so it is null until setUp has
	 * run.
	 */
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_app_wz);
		setUnbinder(ButterKnife.bind(this));
		setCurrentPage(NAV_SETTINGS);
		setUp();
	}

	@Override
	protected void setUp() {
		super.setUp();
		setUpAnimation();
		speBtn.setVisibility(View.GONE);
		// Loaded before the fingerprint branch below, because setChecked there can fire
		// onFingerprintChecked, which already uses prefs.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!hasFingerprintSensor()) {
			swFingerprint.setEnabled(false);
			swFingerprint.setVisibility(View.GONE);
		} else if (hasEnrolledFingerprints()) {
			// Example: with a sensor present, one fingerprint enrolled and the stored flag true,
			// the switch is checked, and the resulting change callback just writes true back.
			swFingerprint.setChecked(prefs.getBoolean("fingerprint_feature", false));
		} else {
			swFingerprint.setChecked(false);
		}
	}

	@OnCheckedChanged(R.id.fingerprint_switch)
	public void onFingerprintChecked(boolean checked) {
		// Enrollment is checked on every toggle rather than cached, so fingerprints added while
		// the screen is open take effect at once.
		if (hasEnrolledFingerprints()) {
			prefs.edit().putBoolean("fingerprint_feature", checked).apply();
		} else if (checked) {
			showFingerprintInfoDialog();
			// This re-enters the handler with false; with still no fingerprints that does nothing,
			// and nothing is stored.
			swFingerprint.setChecked(false);
		}
	}

	@OnClick(R.id.choose_language_btn)
	public void onChooseLanguageClicked() {
		showActivity(LanguageWzActivity.class, navGroup, userHeaderText);
	}

	private boolean hasFingerprintSensor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
			// A missing fingerprint service counts the same as no sensor.
			return fingerprintManager != null && fingerprintManager.isHardwareDetected();
		}
		// Below API 23, fall back to FingerprintManagerCompat
		FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(this);
		return fingerprintManagerCompat.isHardwareDetected();
	}

	private boolean hasEnrolledFingerprints() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
			return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
		} else {
			FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(this);
			return fingerprintManagerCompat.hasEnrolledFingerprints();
		}
	}

	private void showFingerprintInfoDialog() {
		BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, App.inSwPayMode());
		dialogBuilder.setCancelable(true)
				.setMessage(getString(R.string.fingerprint_no_fingerprints))
				.setPositiveButton(R.string.ok, (v, d) -> d.cancel())
				.show();
	}

	/**
	 * Same slide transitions as the other settings screens, applied only from API 21.
	 */
	private void setUpAnimation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
			Transition slideReturn = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
			getWindow().setEnterTransition(slide);
			getWindow().setReturnTransition(slideReturn);
		}
	}

	@OnClick(R.id.spe_btn)
	public void onSwatchPayViewClicked() {
	}
}
