/*
 * Connects SettingsSpActivity to its layout with ButterKnife. The constructor looks up views under
 * a root view, stores five of them in the activity's fields, and wires one checked-change listener
 * and ten debounced click listeners that forward to the activity's handler methods. unbind
 * reverses all of this and can run only once per binding. The one-argument constructor uses the
 * window's decor view as the root, so it only works after the activity's content view holds these
 * ids.
 */
package com.garvavel.screens.settings_sp;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class SettingsSpActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SettingsSpActivity target;
  /**
   * Each View field keeps the view that got a listener, so unbind can remove that listener after
   * the activity's own fields are cleared.
   */
  private View fingerprintView;
  private View wzeBtnView;
  private View backButtonView;
  private View languageView;
  private View passwordChangeView;
  private View emailChangeView;
  private View accountInfoView;
  private View eligibilityCheckView;
  private View factoryResetView;
  private View deleteAccView;
  private View deleteAccInfoView;

  public SettingsSpActivity_ViewBinding(SettingsSpActivity target) {
    // The decor view is the top of the window's hierarchy, so every view set as content can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsSpActivity_ViewBinding(final SettingsSpActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is absent under source.
    target.vToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'vToolbar'");
    // Plain findViewById makes this one optional: toolbarBottom stays null when the layout lacks
    // the id, where the other lookups would throw.
    target.toolbarBottom = source.findViewById(R.id.toolbar_bottom);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    // The same view both fills swFingerprint and gets a listener, hence the combined description
    // used in any error message.
    View view = Utils.findRequiredView(source, R.id.menu_fingerprint_view, "field 'swFingerprint' and method 'onFingerprintChecked'");
    // castView fails with the field description if the found view is not a SwitchCompat.
    target.swFingerprint = Utils.castView(view, R.id.menu_fingerprint_view, "field 'swFingerprint'", SwitchCompat.class);
    fingerprintView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded; the button argument is dropped.
        target.onFingerprintChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_enable_wz_view, "field 'wzeBtn' and method 'onWzExperience'");
    target.wzeBtn = Utils.castView(view, R.id.menu_enable_wz_view, "field 'wzeBtn'", TextView.class);
    wzeBtnView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWzExperience();
      }
    });
    // Views bound only for a method get no activity field; this local reference is how unbind
    // later reaches them.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_language_view, "method 'onLanguagesClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguagesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_password_change_view, "method 'onPasswordChangeClick'");
    passwordChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_email_change_view, "method 'onEmailChangeClick'");
    emailChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_account_info_view, "method 'onAccountInfoClick'");
    accountInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_eligibility_check, "method 'onCheckEligibilityClicked'");
    eligibilityCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckEligibilityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_factory_reset_view, "method 'onWatchResetClick'");
    factoryResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_delete_acc_view, "method 'onDeleteAccountClick'");
    deleteAccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_delete_acc_info_view, "method 'onDeleteAccountHintClick'");
    deleteAccInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccountHintClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsSpActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the remaining cleanup, so the guard above still holds if a later
    // step throws.
    this.target = null;

    // After this the activity no longer holds references to the bound views.
    target.vToolbar = null;
    target.toolbarBottom = null;
    target.tvTitle = null;
    target.swFingerprint = null;
    target.wzeBtn = null;

    ((CompoundButton) fingerprintView).setOnCheckedChangeListener(null);
    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding cannot call back into the activity.
    fingerprintView = null;
    wzeBtnView.setOnClickListener(null);
    wzeBtnView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    passwordChangeView.setOnClickListener(null);
    passwordChangeView = null;
    emailChangeView.setOnClickListener(null);
    emailChangeView = null;
    accountInfoView.setOnClickListener(null);
    accountInfoView = null;
    eligibilityCheckView.setOnClickListener(null);
    eligibilityCheckView = null;
    factoryResetView.setOnClickListener(null);
    factoryResetView = null;
    deleteAccView.setOnClickListener(null);
    deleteAccView = null;
    deleteAccInfoView.setOnClickListener(null);
    deleteAccInfoView = null;
  }
}
