/*
 * Settings help screen. After the base navigation activity is created, it inflates its layout,
 * binds its views, marks the settings tab as current and installs slide transitions. Three buttons
 * then open the FAQ, customer-service or about screen. The FAQ and customer-service screens
 * receive the inherited navGroup and userHeaderText, while the about screen is opened without
 * them.
 */
package com.garvavel.screens.settings_wz;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.about.AboutActivity;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.customer_service.CustomerServiceWzActivity;
import com.garvavel.screens.faq.FaqWzActivity;

public class HelpActivityWz extends NavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_wz);
		// The bind has to run after setContentView, because the binding looks up the button ids in
		// the inflated layout and fails on a missing one.
		setUnbinder(ButterKnife.bind(this));
		setCurrentPage(NAV_SETTINGS);
		setUp();
	}

	@OnClick(R.id.faq_btn)
	public void onFaqClicked() {
		showActivity(FaqWzActivity.class, navGroup, userHeaderText);
	}

	@OnClick(R.id.customer_service_btn)
	public void onCustomerSvcClicked() {
		showActivity(CustomerServiceWzActivity.class, navGroup, userHeaderText);
	}

	@OnClick(R.id.about_btn)
	public void onAboutClicked() {
		showActivity(AboutActivity.class);
	}

	@Override
	protected void setUp() {
		super.setUp();
		setUpAnimation();
	}

	private void setUpAnimation() {
		// Window transitions exist only from API 21, so older devices get no custom animation
		// here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
			Transition slideReturn = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
			getWindow().setEnterTransition(slide);
			getWindow().setReturnTransition(slideReturn);
		}
	}
}
