/*
 * Connects WalletWzActivity to its layout through Butter Knife. The constructor finds each
 * required view by id under a root view, casts it to the field's type, and stores it on the
 * activity. It also attaches listeners that forward clicks and check changes to the activity's
 * handler methods. Views that carry listeners are kept in this object's own fields, so unbind can
 * still detach them after clearing the activity's fields. unbind may run only once per binding,
 * and NavActivity_ViewBinding binds the base views first and releases them last.
 */
package com.garvavel.screens.wallet_wz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;
import com.garvavel.widget.SupportItemWz;

public class WalletWzActivity_ViewBinding extends NavActivity_ViewBinding {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private WalletWzActivity target;
    /**
     * Kept apart from the activity's fields so the listeners can still be removed once those
     * fields are null.
     */
    private View cardSwitchButton;
    private View callButton;
    private View emailButton;
    private View siteButton;
    private View termsButton;
    private View privacyButton;
    private View verifyButton;
    private View replaceButton;
    private View deleteButton;
    private View transactionSwitchButton;

    public WalletWzActivity_ViewBinding(WalletWzActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public WalletWzActivity_ViewBinding(final WalletWzActivity target, View source) {
        // The base binding runs first and binds the views that NavActivity declares.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing or has the wrong type. A layout without one of these ids therefore fails at
        // bind time, not later with a NullPointerException.
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.devices_rv, "field 'deviceList'", RecyclerView.class);
        target.vNoData = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'vNoData'", TextView.class);
        target.deviceInfoSwitchGroup = Utils.findRequiredViewAsType(source, R.id.device_info_switch_grp, "field 'deviceInfoSwitchGroup'", RadioGroup.class);
        target.cardInfoView = Utils.findRequiredViewAsType(source, R.id.card_info_view, "field 'cardInfoView'", ViewGroup.class);
        target.cardInfoScroll = Utils.findRequiredViewAsType(source, R.id.card_info_scroll, "field 'cardInfoScroll'", ViewGroup.class);
        target.noCardView = Utils.findRequiredViewAsType(source, R.id.no_card_view, "field 'noCardView'", ViewGroup.class);
        target.transactionsView = Utils.findRequiredViewAsType(source, R.id.transactions_view, "field 'transactionsView'", ViewGroup.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.devices_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'cardImage'", ImageView.class);
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number_view, "field 'cardNumber'", TextView.class);
        target.cardTokenNumber = Utils.findRequiredViewAsType(source, R.id.cart_virt_number_pan_text, "field 'cardTokenNumber'", TextView.class);
        target.cardTokenNumberTitle = Utils.findRequiredViewAsType(source, R.id.cart_virt_number_title_text, "field 'cardTokenNumberTitle'", TextView.class);
        target.cardStatusText = Utils.findRequiredViewAsType(source, R.id.card_status_text, "field 'cardStatusText'", TextView.class);
        // Only a plain View is needed here, so no cast is made.
        target.ncAddCardBg = Utils.findRequiredView(source, R.id.nc_add_card_bg, "field 'ncAddCardBg'");
        target.ncAddCardImg = Utils.findRequiredViewAsType(source, R.id.nc_add_card_img, "field 'ncAddCardImg'", ImageView.class);
        target.cardInfoTopGroup = Utils.findRequiredViewAsType(source, R.id.card_info_top_group, "field 'cardInfoTopGroup'", Group.class);

        // Looked up once and then cast separately, because the same view both fills a field and
        // gets a listener.
        View cardSwitchButton = Utils.findRequiredView(source, R.id.card_switch_btn, "field 'cardSwitch' and method 'onRadioButtonCheckChanged'");
        target.cardSwitch = Utils.castView(cardSwitchButton, R.id.card_switch_btn, "field 'cardSwitch'", RadioButton.class);
        // Stored for unbind; the cast that follows is needed because the local is typed View and
        // only CompoundButton accepts a check listener.
        this.cardSwitchButton = cardSwitchButton;
        ((CompoundButton) cardSwitchButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Both radio buttons share this handler, so the activity tells them apart by the
                // CompoundButton it receives; the boolean is the new checked state.
                target.onRadioButtonCheckChanged(p0, p1);
            }
        });

        target.transactionList = Utils.findRequiredViewAsType(source, R.id.transactions_recycler, "field 'transactionList'", RecyclerView.class);
        target.transactionsHint = Utils.findRequiredViewAsType(source, R.id.transactions_hint_view, "field 'transactionsHint'", TextView.class);
        target.cardLoadProgress = Utils.findRequiredViewAsType(source, R.id.card_load_progress, "field 'cardLoadProgress'", ProgressBar.class);
        target.swCardStatus = Utils.findRequiredViewAsType(source, R.id.card_status_switch, "field 'swCardStatus'", SwitchCompat.class);

        View callButton = Utils.findRequiredView(source, R.id.card_call_button, "field 'btnCall' and method 'onCallButtonClick'");
        target.btnCall = Utils.castView(callButton, R.id.card_call_button, "field 'btnCall'", SupportItemWz.class);
        this.callButton = callButton;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the
        // main thread, so a quick double tap calls onCallButtonClick once.
        callButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallButtonClick(p0);
            }
        });

        // Same pattern as the call button: find, cast to SupportItemWz, keep for unbind, and
        // forward debounced clicks.
        View emailButton = Utils.findRequiredView(source, R.id.card_email_button, "field 'btnEmail' and method 'onEmailButtonClick'");
        target.btnEmail = Utils.castView(emailButton, R.id.card_email_button, "field 'btnEmail'", SupportItemWz.class);
        this.emailButton = emailButton;
        emailButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailButtonClick(p0);
            }
        });

        View siteButton = Utils.findRequiredView(source, R.id.card_site_button, "field 'btnSite' and method 'onSiteButtonClick'");
        target.btnSite = Utils.castView(siteButton, R.id.card_site_button, "field 'btnSite'", SupportItemWz.class);
        this.siteButton = siteButton;
        siteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSiteButtonClick(p0);
            }
        });

        View termsButton = Utils.findRequiredView(source, R.id.card_terms_button, "field 'btnTerms' and method 'onTermsButtonClick'");
        target.btnTerms = Utils.castView(termsButton, R.id.card_terms_button, "field 'btnTerms'", SupportItemWz.class);
        this.termsButton = termsButton;
        termsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsButtonClick(p0);
            }
        });

        // The last of the support rows; all five forward the clicked view to their handler.
        View privacyButton = Utils.findRequiredView(source, R.id.card_privacy_button, "field 'btnPrivacy' and method 'onPrivacyButtonClick'");
        target.btnPrivacy = Utils.castView(privacyButton, R.id.card_privacy_button, "field 'btnPrivacy'", SupportItemWz.class);
        this.privacyButton = privacyButton;
        privacyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyButtonClick(p0);
            }
        });

        // A scroll container with no listener, so this object keeps no reference to it.
        target.supportGroup = Utils.findRequiredViewAsType(source, R.id.info_container_view, "field 'supportGroup'", NestedScrollView.class);

        View verifyButton = Utils.findRequiredView(source, R.id.card_verify_btn, "field 'cardVerifyBtn' and method 'onCardVerifyClick'");
        target.cardVerifyBtn = Utils.castView(verifyButton, R.id.card_verify_btn, "field 'cardVerifyBtn'", Button.class);
        this.verifyButton = verifyButton;
        verifyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This handler takes no arguments, so the clicked view is dropped.
                target.onCardVerifyClick();
            }
        });

        View replaceButton = Utils.findRequiredView(source, R.id.card_replace_btn, "field 'cardReplaceBtn' and method 'onReplaceButtonClick'");
        target.cardReplaceBtn = Utils.castView(replaceButton, R.id.card_replace_btn, "field 'cardReplaceBtn'", Button.class);
        this.replaceButton = replaceButton;
        replaceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Forwarded without the view, like the verify button.
                target.onReplaceButtonClick();
            }
        });

        View deleteButton = Utils.findRequiredView(source, R.id.card_delete_btn, "field 'cardDeleteBtn' and method 'onDeleteButtonClick'");
        target.cardDeleteBtn = Utils.castView(deleteButton, R.id.card_delete_btn, "field 'cardDeleteBtn'", Button.class);
        this.deleteButton = deleteButton;
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteButtonClick();
            }
        });

        // Second radio button, wired to the same onRadioButtonCheckChanged as cardSwitch.
        View transactionSwitchButton = Utils.findRequiredView(source, R.id.transactions_switch_btn, "field 'transactionSwitchBtn' and method 'onRadioButtonCheckChanged'");
        target.transactionSwitchBtn = Utils.castView(transactionSwitchButton, R.id.transactions_switch_btn, "field 'transactionSwitchBtn'", RadioButton.class);
        this.transactionSwitchButton = transactionSwitchButton;
        ((CompoundButton) transactionSwitchButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRadioButtonCheckChanged(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the field can be cleared at once while the views are still
        // reachable below.
        WalletWzActivity target = this.target;
        // A second unbind fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected while the activity object lives on, and
        // any later access to them throws NullPointerException.
        target.deviceList = null;
        target.vNoData = null;
        target.deviceInfoSwitchGroup = null;
        target.cardInfoView = null;
        target.cardInfoScroll = null;
        target.noCardView = null;
        target.transactionsView = null;
        target.swipeRefreshLayout = null;
        target.cardImage = null;
        target.cardNumber = null;
        target.cardTokenNumber = null;
        target.cardTokenNumberTitle = null;
        target.cardStatusText = null;
        target.ncAddCardBg = null;
        target.ncAddCardImg = null;
        target.cardInfoTopGroup = null;
        target.cardSwitch = null;
        target.transactionList = null;
        target.transactionsHint = null;
        target.cardLoadProgress = null;
        target.swCardStatus = null;
        target.btnCall = null;
        target.btnEmail = null;
        target.btnSite = null;
        target.btnTerms = null;
        target.btnPrivacy = null;
        target.supportGroup = null;
        target.cardVerifyBtn = null;
        target.cardReplaceBtn = null;
        target.cardDeleteBtn = null;
        target.transactionSwitchBtn = null;

        ((CompoundButton) cardSwitchButton).setOnCheckedChangeListener(null);
        cardSwitchButton = null;
        // Each remaining view loses its listener before its reference is dropped, so a click after
        // unbind cannot reach the released activity.
        callButton.setOnClickListener(null);
        callButton = null;
        emailButton.setOnClickListener(null);
        emailButton = null;
        siteButton.setOnClickListener(null);
        siteButton = null;
        termsButton.setOnClickListener(null);
        termsButton = null;
        privacyButton.setOnClickListener(null);
        privacyButton = null;
        verifyButton.setOnClickListener(null);
        verifyButton = null;
        replaceButton.setOnClickListener(null);
        replaceButton = null;
        deleteButton.setOnClickListener(null);
        deleteButton = null;
        ((CompoundButton) transactionSwitchButton).setOnCheckedChangeListener(null);
        transactionSwitchButton = null;

        // The base class releases its own bindings last, after this subclass's state is gone.
        super.unbind();
    }
}
