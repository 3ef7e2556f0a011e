/*
 * Binds the app-settings screen. It fills the swFingerprint and speBtn fields, routes switch
 * changes to onFingerprintChecked and sends clicks on the spe and language buttons to their
 * handlers, then undoes all of it in unbind. The switch uses a plain checked-change listener
 * rather than a debouncing one, so every state change reaches the activity, including changes made
 * by setChecked in code. Fields are set during construction, so the activity may use them only
 * after binding.
 */
package com.garvavel.screens.settings_wz;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class SettingsAppWzActivity_ViewBinding extends NavActivity_ViewBinding {
	private SettingsAppWzActivity target;

	private View fingerprintSwitchView;
	private View speBtnView;
	private View chooseLanguageBtnView;

	public SettingsAppWzActivity_ViewBinding(SettingsAppWzActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public SettingsAppWzActivity_ViewBinding(final SettingsAppWzActivity target, View source) {
		super(target, source);
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.fingerprint_switch,
				"field 'swFingerprint' and method 'onFingerprintChecked'");
		// castView throws if the view with this id is not a SwitchCompat, and names the field in
		// its message.
		target.swFingerprint = Utils.castView(view, R.id.fingerprint_switch,
				"field 'swFingerprint'", SwitchCompat.class);
		fingerprintSwitchView = view;
		((CompoundButton) view).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton p0, boolean p1) {
						target.onFingerprintChecked(p1);
					}
				});
		view = Utils.findRequiredView(source, R.id.spe_btn,
				"field 'speBtn' and method 'onSwatchPayViewClicked'");
		target.speBtn = Utils.castView(view, R.id.spe_btn,
				"field 'speBtn'", Button.class);
		speBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSwatchPayViewClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.choose_language_btn, "method 'onChooseLanguageClicked'");
		chooseLanguageBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChooseLanguageClicked();
			}
		});
	}

	@Override
	public void unbind() {
		// The target is copied to a local so its fields can still be nulled after this.target is
		// cleared, which makes any later unbind throw.
		SettingsAppWzActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.swFingerprint = null;
		target.speBtn = null;

		((CompoundButton) fingerprintSwitchView).setOnCheckedChangeListener(null);
		fingerprintSwitchView = null;
		speBtnView.setOnClickListener(null);
		speBtnView = null;
		chooseLanguageBtnView.setOnClickListener(null);
		chooseLanguageBtnView = null;

		super.unbind();
	}
}
