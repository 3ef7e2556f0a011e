/*
 * Binds the five settings buttons to the matching SettingsWzActivity click methods and releases
 * them on unbind. Each button is looked up in the source view, stored in a field and given a
 * debouncing listener, which drops a click that arrives too soon after the previous one. unbind
 * removes every listener, clears the fields and then lets the parent binding unbind its part.
 */
package com.garvavel.screens.settings_wz;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class SettingsWzActivity_ViewBinding extends NavActivity_ViewBinding {
	private SettingsWzActivity target;

	private View appSettingsBtnView;
	private View checkEligibilityBtnView;
	private View privacyBtnView;
	private View helpBtnView;
	private View resetSeDeviceBtnView;

	public SettingsWzActivity_ViewBinding(SettingsWzActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public SettingsWzActivity_ViewBinding(final SettingsWzActivity target, View source) {
		super(target, source);
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks this id, naming the method in its message,
		// so every one of these buttons must exist in activity_settings_wz.
		view = Utils.findRequiredView(source, R.id.app_settings_btn, "method 'onAppSettingsClicked'");
		appSettingsBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAppSettingsClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.check_eligibility_btn, "method 'onCheckEligibilityClicked'");
		checkEligibilityBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCheckEligibilityClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.privacy_btn, "method 'onPrivacyClicked'");
		privacyBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPrivacyClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.help_btn, "method 'onHelpClicked'");
		helpBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onHelpClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.reset_se_device_btn, "method 'onSeDeviceResetClick'");
		resetSeDeviceBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSeDeviceResetClick();
			}
		});
	}

	@Override
	public void unbind() {
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a repeated unbind fail at the check above instead of
		// dereferencing fields that were already nulled.
		target = null;

		appSettingsBtnView.setOnClickListener(null);
		appSettingsBtnView = null;
		checkEligibilityBtnView.setOnClickListener(null);
		checkEligibilityBtnView = null;
		privacyBtnView.setOnClickListener(null);
		privacyBtnView = null;
		helpBtnView.setOnClickListener(null);
		helpBtnView = null;
		resetSeDeviceBtnView.setOnClickListener(null);
		resetSeDeviceBtnView = null;

		super.unbind();
	}
}
