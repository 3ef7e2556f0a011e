/*
 * Connects the help screen's three buttons to their click methods and disconnects them again. The
 * constructor finds each button in the source view, keeps it in a field and installs a debouncing
 * click listener that calls the matching HelpActivityWz method. unbind clears those listeners and
 * fields before handing off to the parent binding, and it may run only once.
 */
package com.garvavel.screens.settings_wz;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class HelpActivityWz_ViewBinding extends NavActivity_ViewBinding {
	private HelpActivityWz target;

	private View faqBtnView;
	private View customerServiceBtnView;
	private View aboutBtnView;

	public HelpActivityWz_ViewBinding(HelpActivityWz target) {
		// With no source view given, the activity window's decor view is searched, so the whole
		// content hierarchy is covered.
		this(target, target.getWindow().getDecorView());
	}

	public HelpActivityWz_ViewBinding(final HelpActivityWz target, View source) {
		super(target, source);
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.faq_btn, "method 'onFaqClicked'");
		faqBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onFaqClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.customer_service_btn, "method 'onCustomerSvcClicked'");
		customerServiceBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCustomerSvcClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.about_btn, "method 'onAboutClicked'");
		aboutBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAboutClicked();
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws here rather than touching view fields that were already cleared.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;

		faqBtnView.setOnClickListener(null);
		faqBtnView = null;
		customerServiceBtnView.setOnClickListener(null);
		customerServiceBtnView = null;
		aboutBtnView.setOnClickListener(null);
		aboutBtnView = null;

		super.unbind();
	}
}
