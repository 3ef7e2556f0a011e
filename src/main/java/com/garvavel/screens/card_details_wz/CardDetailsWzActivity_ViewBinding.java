/*
 * Connects the card details activity to its layout. The constructor looks up each view by id,
 * stores it in the activity's fields and sets click listeners that call the activity's handlers;
 * unbind later undoes all of it. Required lookups throw when the id is absent, while the
 * validation hint is looked up as optional and may be left null. Each clickable view is also kept
 * in a field here so unbind can detach its listener. The base NavActivity_ViewBinding handles the
 * shared navigation views; it runs first in the constructor and last in unbind.
 */
package com.garvavel.screens.card_details_wz;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;
import com.garvavel.widget.SupportItemWz;

public class CardDetailsWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private CardDetailsWzActivity target;

  private View callButtonView;
  private View replaceButtonView;
  private View siteButtonView;
  private View termsButtonView;
  private View privacyButtonView;
  private View verifyButtonView;
  private View emailButtonView;
  private View deleteButtonView;

  /**
   * Binding against the window's decor view lets the lookups search the whole activity layout.
   */
  public CardDetailsWzActivity_ViewBinding(CardDetailsWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardDetailsWzActivity_ViewBinding(final CardDetailsWzActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvValidateCardHint = Utils.findOptionalViewAsType(source, R.id.validate_card_view, "field 'tvValidateCardHint'", TextView.class);
    target.swCardStatus = Utils.findRequiredViewAsType(source, R.id.card_status_switch, "field 'swCardStatus'", SwitchCompat.class);
    View view;
    view = Utils.findRequiredView(source, R.id.card_call_button, "field 'btnCall' and method 'onCallButtonClick'");
    target.btnCall = Utils.castView(view, R.id.card_call_button, "field 'btnCall'", SupportItemWz.class);
    callButtonView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so rapid repeated taps reach the activity once. p0 is the clicked view, which is
    // passed on to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_email_button, "field 'btnEmail' and method 'onEmailButtonClick'");
    target.btnEmail = Utils.castView(view, R.id.card_email_button, "field 'btnEmail'", SupportItemWz.class);
    emailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_site_button, "field 'btnSite' and method 'onSiteButtonClick'");
    target.btnSite = Utils.castView(view, R.id.card_site_button, "field 'btnSite'", SupportItemWz.class);
    siteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSiteButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_terms_button, "field 'btnTerms' and method 'onTermsButtonClick'");
    target.btnTerms = Utils.castView(view, R.id.card_terms_button, "field 'btnTerms'", SupportItemWz.class);
    termsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_privacy_button, "field 'btnPrivacy' and method 'onPrivacyButtonClick'");
    target.btnPrivacy = Utils.castView(view, R.id.card_privacy_button, "field 'btnPrivacy'", SupportItemWz.class);
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyButtonClick(p0);
      }
    });
    target.supportGroup = Utils.findRequiredViewAsType(source, R.id.info_container_view, "field 'supportGroup'", ScrollView.class);
    // The verify handler takes no view, so the listener calls onCardClick without p0.
    view = Utils.findRequiredView(source, R.id.card_verify_btn, "field 'cardVerifyBtn' and method 'onCardClick'");
    target.cardVerifyBtn = Utils.castView(view, R.id.card_verify_btn, "field 'cardVerifyBtn'", Button.class);
    verifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardClick();
      }
    });
    // The delete and replace buttons have no field in the activity, so only their views are kept,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.card_delete_btn, "method 'onDeleteButtonClick'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_replace_btn, "method 'onReplaceButtonClick'");
    replaceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceButtonClick();
      }
    });
  }

  /**
   * A second call throws because target is already null. Activity fields are cleared before the
   * listeners are removed, and the parent unbind runs last.
   */
  @Override
  public void unbind() {
    CardDetailsWzActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValidateCardHint = null;
    target.swCardStatus = null;
    target.btnCall = null;
    target.btnEmail = null;
    target.btnSite = null;
    target.btnTerms = null;
    target.btnPrivacy = null;
    target.supportGroup = null;
    target.cardVerifyBtn = null;

    callButtonView.setOnClickListener(null);
    callButtonView = null;
    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
    siteButtonView.setOnClickListener(null);
    siteButtonView = null;
    termsButtonView.setOnClickListener(null);
    termsButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    replaceButtonView.setOnClickListener(null);
    replaceButtonView = null;

    super.unbind();
  }
}
