/*
 * Binds the card-details screen's views to fields on CardDetailsSpActivity and sends clicks on
 * nine views to its handler methods, after the parent binding has bound its own views from the
 * same root. The constructor looks up each required view by id and casts it to the field's
 * declared type. For clickable views it also keeps the view in a private field and attaches a
 * debouncing listener that calls the activity. unbind reverses this: it nulls each activity field,
 * detaches each listener and then lets the parent clear its part, and it may run only once per
 * binding.
 */
package com.garvavel.screens.card_details_sp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;
import com.garvavel.widget.BaseSwitch;
import com.garvavel.widget.SupportItemSp;

public class CardDetailsSpActivity_ViewBinding extends MenuActivity_ViewBinding {
  /**
   * Activity whose fields are filled in; unbind nulls it, which is how a second unbind call is
   * detected and rejected.
   */
  private CardDetailsSpActivity target;

  /**
   * This and the following clickable-view fields hold the views that received a listener, only so
   * unbind can detach them later; the activity never sees them.
   */
  private View cardImageView;

  private View callButtonView;

  private View emailButtonView;

  private View siteButtonView;

  private View termsButtonView;

  private View privacyButtonView;

  private View infoButtonView;

  private View transactionsButtonView;

  private View deleteCardView;

  public CardDetailsSpActivity_ViewBinding(CardDetailsSpActivity target) {
    // Uses the window's decor view as the root, so an id anywhere in the activity's content
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CardDetailsSpActivity_ViewBinding(final CardDetailsSpActivity target, View source) {
    // The parent binding runs first, so the views it binds are already set on the activity before
    // this screen's views are looked up.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // missing from the layout, so a layout that drops one of these ids fails at bind time rather
    // than with a later null pointer.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.vToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'vToolbar'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.logo_view, "field 'ivLogo'", AppCompatImageView.class);
    target.ivOverflow = Utils.findRequiredViewAsType(source, R.id.overflow_button, "field 'ivOverflow'", ImageView.class);
    // For clickable views the lookup and the cast are separate steps, so the same View reference
    // can be stored and given a listener; the description string names both the field and the
    // handler for the error message.
    view = Utils.findRequiredView(source, R.id.card_image, "field 'ivCardImage' and method 'onCardClick'");
    target.ivCardImage = Utils.castView(view, R.id.card_image, "field 'ivCardImage'", ImageView.class);
    cardImageView = view;
    // The debouncing listener suppresses a click that arrives before the previous one has been
    // dispatched, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardClick();
      }
    });
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'ivClose'", ImageView.class);
    target.swSuspendCard = Utils.findRequiredViewAsType(source, R.id.suspend_card_view, "field 'swSuspendCard'", BaseSwitch.class);
    target.llTransactions = Utils.findRequiredViewAsType(source, R.id.llTransactions, "field 'llTransactions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.card_call_button, "field 'btnCall' and method 'onCallButtonClick'");
    target.btnCall = Utils.castView(view, R.id.card_call_button, "field 'btnCall'", SupportItemSp.class);
    callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The support-item handlers receive the clicked view, unlike the card image, info,
        // transactions and delete handlers, which take no argument.
        target.onCallButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_email_button, "field 'btnEmail' and method 'onEmailButtonClick'");
    target.btnEmail = Utils.castView(view, R.id.card_email_button, "field 'btnEmail'", SupportItemSp.class);
    emailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_site_button, "field 'btnSite' and method 'onSiteButtonClick'");
    target.btnSite = Utils.castView(view, R.id.card_site_button, "field 'btnSite'", SupportItemSp.class);
    siteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSiteButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_terms_button, "field 'btnTerms' and method 'onTermsButtonClick'");
    target.btnTerms = Utils.castView(view, R.id.card_terms_button, "field 'btnTerms'", SupportItemSp.class);
    termsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_privacy_button, "field 'btnPrivacy' and method 'onPrivacyButtonClick'");
    target.btnPrivacy = Utils.castView(view, R.id.card_privacy_button, "field 'btnPrivacy'", SupportItemSp.class);
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyButtonClick(p0);
      }
    });
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.account_number_value_view, "field 'tvAccountNumber'", TextView.class);
    target.tvExpDate = Utils.findRequiredViewAsType(source, R.id.exp_date_value_view, "field 'tvExpDate'", TextView.class);
    target.tvValidateCardHint = Utils.findRequiredViewAsType(source, R.id.validate_card_view, "field 'tvValidateCardHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_info_button, "field 'btnInfo' and method 'onInfoButtonClick'");
    // The info and transactions buttons are cast to TextView, so the layout must put a TextView or
    // a subclass at these ids, or castView throws.
    target.btnInfo = Utils.castView(view, R.id.card_info_button, "field 'btnInfo'", TextView.class);
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_transactions_button, "field 'btnTransactions' and method 'onTransactionsButtonClick'");
    target.btnTransactions = Utils.castView(view, R.id.card_transactions_button, "field 'btnTransactions'", TextView.class);
    transactionsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionsButtonClick();
      }
    });
    target.vNoData = Utils.findRequiredViewAsType(source, R.id.transactions_hint_view, "field 'vNoData'", TextView.class);
    target.vInfoContainer = Utils.findRequiredView(source, R.id.info_container_view, "field 'vInfoContainer'");
    target.vTransactionsContainer = Utils.findRequiredView(source, R.id.transactions_container_view, "field 'vTransactionsContainer'");
    target.cardInfoGroup = Utils.findRequiredViewAsType(source, R.id.card_info_group, "field 'cardInfoGroup'", Group.class);
    // The delete view has no activity field: only its listener is bound, and the reference is kept
    // just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.delete_card_view, "method 'onDeleteButtonClick'");
    deleteCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CardDetailsSpActivity target = this.target;
    // Guards against unbinding twice: target is cleared on the next line, so a repeat call throws
    // here instead of reaching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references lets the view hierarchy be released even if the activity
    // object lives longer than its views.
    target.recyclerView = null;
    target.vToolbar = null;
    target.ivLogo = null;
    target.ivOverflow = null;
    target.ivCardImage = null;
    target.ivClose = null;
    target.swSuspendCard = null;
    target.llTransactions = null;
    target.btnCall = null;
    target.btnEmail = null;
    target.btnSite = null;
    target.btnTerms = null;
    target.btnPrivacy = null;
    target.tvAccountNumber = null;
    target.tvExpDate = null;
    target.tvValidateCardHint = null;
    target.btnInfo = null;
    target.btnTransactions = null;
    target.vNoData = null;
    target.vInfoContainer = null;
    target.vTransactionsContainer = null;
    target.cardInfoGroup = null;

    // Detaching the listeners ends their hold on the activity, because each anonymous listener
    // captured target.
    cardImageView.setOnClickListener(null);
    cardImageView = null;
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
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    transactionsButtonView.setOnClickListener(null);
    transactionsButtonView = null;
    deleteCardView.setOnClickListener(null);
    deleteCardView = null;

    // The parent's bindings are cleared last, the reverse of the constructor, where they were
    // bound first.
    super.unbind();
  }
}
