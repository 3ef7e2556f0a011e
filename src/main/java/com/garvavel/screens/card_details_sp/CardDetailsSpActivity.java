/*
 * Shows one payment card passed in by intent extras and lets the user verify, suspend or activate,
 * or delete it, view its transactions and contact support. onCreate injects the presenter, binds
 * the views and attaches this view; setUp then reads the extras, fills the masked number and
 * expiry, and hands the card to the presenter. The presenter answers through the callbacks below,
 * and onCardUpdated sets cardValidated, which gates the switch, the info and transactions tabs,
 * and the verification shortcut. Every state change writes "_card_changed" into the shared
 * cardChangedIntent and sets it as the RESULT_OK result.
 */
package com.garvavel.screens.card_details_sp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.models.CardModel;
import com.garvavel.models.ListItem;
import com.garvavel.models.TransactionModel;
import com.garvavel.screens.card_verification_method.CardVerificationMethodSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.BaseSwitch;
import com.garvavel.widget.CustomDividerItemDecoration;
import com.garvavel.widget.SupportItemSp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class CardDetailsSpActivity extends MenuActivity implements CardDetailsSpMvpView {
    @BindView(R.id.card_info_group)
    Group cardInfoGroup;
    @BindView(R.id.card_image)
    ImageView ivCardImage;
    @BindView(R.id.logo_view)
    AppCompatImageView ivLogo;
    @BindView(R.id.account_number_value_view)
    TextView tvAccountNumber;
    @BindView(R.id.exp_date_value_view)
    TextView tvExpDate;
    @BindView(R.id.validate_card_view)
    TextView tvValidateCardHint;
    @BindView(R.id.close_button)
    ImageView ivClose;
    @BindView(R.id.suspend_card_view)
    BaseSwitch swSuspendCard;
    @BindView(R.id.card_call_button)
    SupportItemSp btnCall;
    @BindView(R.id.card_email_button)
    SupportItemSp btnEmail;
    @BindView(R.id.card_site_button)
    SupportItemSp btnSite;
    @BindView(R.id.card_terms_button)
    SupportItemSp btnTerms;
    @BindView(R.id.card_privacy_button)
    SupportItemSp btnPrivacy;
    @BindView(R.id.card_transactions_button)
    TextView btnTransactions;
    @BindView(R.id.card_info_button)
    TextView btnInfo;
    @BindView(R.id.overflow_button)
    ImageView ivOverflow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.transactions_hint_view)
    TextView vNoData;
    @BindView(R.id.info_container_view)
    View vInfoContainer;
    @BindView(R.id.transactions_container_view)
    View vTransactionsContainer;
    @BindView(R.id.llTransactions)
    LinearLayout llTransactions;
    @BindView(R.id.toolbar)
    View vToolbar;
    /**
     * Assigned by CardDetailsSpActivity_MembersInjector; it stays null until
     * getActivityComponent().inject(this) runs in onCreate.
     */
    @Inject
    CardDetailsSpMvpPresenter<CardDetailsSpMvpView> presenter;

    private TransactionsSpAdapter transactionsAdapter;
    /**
     * Kept opaque: it is passed unchanged to presenter.setUp and to the verification screen.
     */
    private Parcelable card;
    /**
     * Read from "_card_info"; supplies the provider, token PAN, expiry and image URL shown before
     * any presenter update arrives.
     */
    private CardModel initCardInfo;
    /**
     * Stays false until onCardUpdated sees one of its accepted states; the switch listener, both
     * tab clicks and onCardClick check it.
     */
    private boolean cardValidated = false;
    /**
     * One-shot flag: onCardUpdated clears it the first time it runs, so the transactions tab opens
     * by itself at most once.
     */
    private boolean showTransactions;
    /**
     * Set only by onCardUpdated; the contact buttons read the phone, email and URLs from it.
     */
    private CardModel cardModel;
    private Picasso picasso;
    /**
     * Its pending callbacks are dropped in onStop.
     */
    private Handler handler;
    /**
     * One intent reused for every result; each callback overwrites "_card_changed" before calling
     * setResult.
     */
    private Intent cardChangedIntent;

    /**
     * Injection must come before presenter.onAttach, and ButterKnife binding before setUp, because
     * setUp touches both the presenter and the bound views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details_sp);
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
        picasso = Picasso.get();
        handler = new Handler();
        cardChangedIntent = new Intent();
        cardChangedIntent.putExtra("_card_changed", true);

        setUp();
    }

    protected void onResume() {
        super.onResume();
        // The presenter is marked active only between onResume and onPause.
        presenter.setActive(true);

        //if has network validate card on server
        if (online) {
            // Each resume while online rechecks the card. Offline, only the suspend switch is
            // disabled and no check is made.
            presenter.checkCard();
        } else {
            swSuspendCard.setEnabled(false);
        }
    }

    protected void onPause() {
        presenter.setActive(false);
        super.onPause();
    }

    protected void onStop() {
        // Passing null removes every pending runnable, including the delayed
        // onTransactionsButtonClick posted by onCardUpdated.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    protected void setUp() {
        super.setUp();

        setUpAnimation();

        // The tab label has two lines: the upper-cased title at full size, then the subtitle at
        // 75% size.
        SpannableString titleText = new SpannableString(getString(R.string.card_transactions).toUpperCase());
        titleText.setSpan(new RelativeSizeSpan(1f), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString subtitleText = new SpannableString(getString(R.string.by_this_swatch));
        subtitleText.setSpan(new RelativeSizeSpan(0.75f), 0, subtitleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        CharSequence text = TextUtils.concat(titleText, "\n", subtitleText);
        btnTransactions.setText(text);

        card = getIntent().getParcelableExtra("_card");
        // Required: initCardInfo is dereferenced just below without a null check.
        initCardInfo = getIntent().getParcelableExtra("_card_info");
        showTransactions = getIntent().getBooleanExtra("_card_show_transactions", false);

        presenter.setUp(card, initCardInfo.getProvider());

        // Four bullets, a space, then the token PAN; PAN "1234" shows "•••• 1234".
        String cardNumber = "\u2022\u2022\u2022\u2022 " + initCardInfo.getTokenPan();
        tvAccountNumber.setText(cardNumber);
        // %02d pads but never truncates. Month 3 and year 27 give "03/27", while year 2027 gives
        // "03/2027". Locale.US keeps ASCII digits whatever the device locale.
        String expiry = String.format(Locale.US, "%02d/%02d",
                initCardInfo.getTokenExpMonth(),
                initCardInfo.getTokenExpYear());
        tvExpDate.setText(expiry);

        updateCardBackgroundImage(initCardInfo.getBackgroundUrl());
        initTransactionsList();

        // check true means suspend. Changes are only logged until the card is validated. When
        // offline, no progress is shown and nothing is sent to the presenter. The result comes
        // back through onCardSuspended, onCardActivated or onCardStateChangeFail.
        swSuspendCard.setOnCheckedChangeListener(check -> {
            LogUtils.d("Card suspended: " + check);
            if (!cardValidated) return;
            if (isNetworkConnected()) {
                if (check) {
                    showLoading(getString(R.string.card_suspend_progress));
                } else {
                    showLoading(getString(R.string.card_activate_progress));
                }

                presenter.switchCardState(check);
            }
        });
    }

// presenter callbacks ------------------------------------------------------------------------------------------------------

    public void onCardUpdated(CardModel card) {
        // A null card is handled exactly like a deleted one.
        if (card == null) {
            onCardDeleted();
            return;
        }

        cardModel = card;
        String state = card.getState();
        LogUtils.i("Clicked card state: " + state);

        //deleted cards are not shown to the user
        if ("ERROR".equalsIgnoreCase(state) || "DELETED".equalsIgnoreCase(state)) {
            // ERROR and DELETED close the screen through the same path as a real deletion.
            onCardDeleted();
            return;
        }

        //enable card state buttons
        cardValidated = "ACTIVE".equalsIgnoreCase(state) ||
                "DEACTIVATED".equalsIgnoreCase(state) ||
                "SUSPENDED".equalsIgnoreCase(state) ||
                "SUSPENDED_BY_ISSUER".equalsIgnoreCase(state) ||
                "SUSPENDED_BY_USER".equalsIgnoreCase(state) ||
                "PENDING_ACTIVE".equalsIgnoreCase(state);

        float alpha;
        if (cardValidated) {
            tvValidateCardHint.setVisibility(View.GONE);
            cardInfoGroup.setVisibility(View.VISIBLE);
            alpha = 1.f;
        } else {
            tvValidateCardHint.setVisibility(View.VISIBLE);
            cardInfoGroup.setVisibility(View.GONE);
            alpha = 0.3f;
        }

        // Cards that cannot return transactions lose both tabs instead of only having them dimmed.
        if (card.canGetTransactions()) {
            btnInfo.setAlpha(alpha);
            btnTransactions.setAlpha(alpha);
        } else {
            onFeatureNotAvailable();
        }

        swSuspendCard.setAlpha(alpha);
        // The switch is dimmed and made unclickable together; onCardSuspended later does the same
        // for issuer suspensions.
        swSuspendCard.setClickable(cardValidated);

        // In these states the switch offers activation. The checked state is set to match, with
        // cardValidated cleared meanwhile so the listener sends nothing.
        boolean validated = cardValidated;
        cardValidated = false;
        if ("DEACTIVATED".equalsIgnoreCase(state) || "SUSPENDED".equalsIgnoreCase(state) ||
                "SUSPENDED_BY_ISSUER".equalsIgnoreCase(state) || "SUSPENDED_BY_USER".equalsIgnoreCase(state)) {
            swSuspendCard.setChecked(true);
            swSuspendCard.setTitle(R.string.card_activate);
            swSuspendCard.setHint(R.string.card_activate_hint);
        } else {
            swSuspendCard.setChecked(false);
            swSuspendCard.setTitle(R.string.card_suspend);
            swSuspendCard.setHint(R.string.card_suspend_hint);
        }
        cardValidated = validated;

        // The issuer name is preferred, then the contact name, then an empty string, so the labels
        // never format a null.
        String callName = TextUtils.isEmpty(card.getIssuerName()) ? "" : card.getIssuerName();
        if (TextUtils.isEmpty(callName))
            callName = !TextUtils.isEmpty(card.getContactName()) ? card.getContactName() : "";

        // The privacy button label is left as it is, so it is not formatted with callName.
        btnCall.setText(getString(R.string.support_call, callName));
        btnEmail.setText(getString(R.string.support_email, callName));
        btnSite.setText(getString(R.string.support_visit, callName));
        btnTerms.setText(getString(R.string.support_terms, callName));

        //hide empty buttons
        String terms = card.getTermsUrl();
        String privacy = card.getPrivacyPolicyUrl();
        String site = card.getContactUrl();
        String mail = card.getContactEmail();
        String phone = card.getContactPhone();

        // Buttons are only ever hidden here and never made visible again, so once a later update
        // hides one it stays hidden.
        if (terms == null || terms.isEmpty()) btnTerms.setVisibility(View.GONE);
        if (privacy == null || privacy.isEmpty()) btnPrivacy.setVisibility(View.GONE);
        if (site == null || site.isEmpty()) btnSite.setVisibility(View.GONE);
        if (mail == null || mail.isEmpty()) btnEmail.setVisibility(View.GONE);
        if (phone == null || phone.isEmpty()) btnCall.setVisibility(View.GONE);

        if (showTransactions) {
            // The flag is cleared before posting, so repeated updates schedule at most one switch;
            // after 600 ms the click handler still returns early if the card is not validated.
            showTransactions = false;
            handler.postDelayed(this::onTransactionsButtonClick, 600);
        }
    }

    public void onCardActivated(boolean changed) {
        // Reports whether the state really changed, then resets the switch to the unchecked
        // "suspend" form.
        hideLoading();
        cardChangedIntent.putExtra("_card_changed", changed);
        setResult(RESULT_OK, cardChangedIntent);
        swSuspendCard.setChecked(false);
        swSuspendCard.setTitle(R.string.card_suspend);
        swSuspendCard.setHint(R.string.card_suspend_hint);
    }

    public void onCardSuspended(String by, boolean changed) {
        AnalyticsAdapter.onCardSuspended();
        hideLoading();
        cardChangedIntent.putExtra("_card_changed", changed);
        setResult(RESULT_OK, cardChangedIntent);
        swSuspendCard.setChecked(true);
        swSuspendCard.setTitle(R.string.card_activate);
        swSuspendCard.setHint(R.string.card_activate_hint);

        // An issuer suspension dims and locks the switch, so the user cannot reactivate the card
        // from here.
        if ("ISSUER".equals(by)) {
            swSuspendCard.setAlpha(0.3f);
            swSuspendCard.setClickable(false);
        }
    }

    public void onCardDeleted() {
        AnalyticsAdapter.onCardDeleted();
        hideLoading();
        // Always reports a change, whatever the presenter saw, then leaves through the return
        // transition.
        cardChangedIntent.putExtra("_card_changed", true);
        setResult(RESULT_OK, cardChangedIntent);
        supportFinishAfterTransition();
    }

    public void onTransactionsLoaded(List<TransactionModel> transactions) {
        // Non-empty results are appended with addItems rather than replacing the list. An empty
        // result clears the adapter and shows vNoData with whatever text it last held.
        if (transactions.size() > 0) {
            transactionsAdapter.addItems(prepTransactions(transactions));
        }
        hideLoading();
        if (transactions.size() != 0) {
            vNoData.setVisibility(View.GONE);
        } else {
            transactionsAdapter.deleteAllItems();
            vNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Precondition: transactions must be non-empty because of get(0). A separator goes before each
     * transaction whose day differs from the last group's day, so the first never gets one. For
     * example, Mon, Mon, Tue, Wed becomes Mon, Mon, sep, Tue, sep, Wed. One SeparatorItem instance
     * fills every separator slot.
     */
    private List<ListItem> prepTransactions(List<TransactionModel> transactions) {
        List<ListItem> newList = new ArrayList<>(transactions.size());

        Calendar groupDay = Calendar.getInstance();
        groupDay.setTimeInMillis(transactions.get(0).getDate());
        Calendar itemDay = Calendar.getInstance();
        SeparatorItem separator = new SeparatorItem();

        //add separator between different days
        for (TransactionModel m : transactions) {
            itemDay.setTimeInMillis(m.getDate());
            if (!Utils.isSameDay(itemDay, groupDay)) {
                newList.add(separator);
                groupDay.setTimeInMillis(m.getDate());
            }

            newList.add(m);
        }

        return newList;
    }

    public void onTransactionsNotAvailable() {
        hideLoading();
        vNoData.setText(R.string.card_transactions_not_available);
        vNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onCardUpdated without hiding the loading indicator, unlike
     * onTransactionsNotAvailable.
     */
    public void onFeatureNotAvailable() {
        vNoData.setText(R.string.feature_not_available);
        vNoData.setVisibility(View.VISIBLE);
        btnInfo.setVisibility(View.GONE);
        btnTransactions.setVisibility(View.GONE);
    }

    public void onCardStateChangeFail() {
        onError("Failed to change card state", null);
    }

    // click handlers ---------------------------------------------------------------------------------------------------------

    @OnClick(R.id.card_info_view)
    public void onCardClick() {
        // Only cards that are not yet validated open verification. It does nothing offline, and
        // the result comes back under request code 2901.
        if (cardValidated) return;

        if (isNetworkConnected()) {
            Intent intent = new Intent(this, CardVerificationMethodSpActivity.class);
            intent.putExtra("_extras", card);
            intent.putExtra("_provider", initCardInfo.getProvider());
            startActivityForResult(intent, Constants.REQUEST_VALIDATE_CARD);
        }
    }

    @OnClick(R.id.card_call_button)
    public void onCallButtonClick(View v) {
        // The contact handlers rely on cardModel, so they need onCardUpdated to have run at least
        // once.
        if (isNetworkConnected()) {
            callContactCenter();
        }
    }

    @OnClick(R.id.card_email_button)
    public void onEmailButtonClick(View v) {
        if (isNetworkConnected()) {
            sendEmailToContactCenter();
        }
    }

    @OnClick(R.id.card_site_button)
    public void onSiteButtonClick(View v) {
        if (isNetworkConnected()) {
            openBrowser(cardModel.getContactUrl());
        }
    }

    @OnClick(R.id.card_terms_button)
    public void onTermsButtonClick(View v) {
        if (isNetworkConnected()) {
            openBrowser(cardModel.getTermsUrl());
        }
    }

    @OnClick(R.id.card_privacy_button)
    public void onPrivacyButtonClick(View v) {
        if (isNetworkConnected()) {
            openBrowser(cardModel.getPrivacyPolicyUrl());
        }
    }

    @OnClick(R.id.card_info_button)
    public void onInfoButtonClick() {
        AnalyticsAdapter.onCardInfoClicked();
        // currentAction is set before the cardValidated check, so it changes even when the click
        // is ignored.
        currentAction = "card info update";
        if (!cardValidated) return;

        btnInfo.setTextColor(ContextCompat.getColor(this, R.color.colorPrimarySp));
        btnInfo.setBackgroundColor(Color.WHITE);
        btnTransactions.setTextColor(Color.WHITE);
        btnTransactions.setBackgroundColor(ContextCompat.getColor(this, R.color.colorFunctionButtonSp));
        vInfoContainer.setVisibility(View.VISIBLE);
        vTransactionsContainer.setVisibility(View.GONE);
        vNoData.setVisibility(View.GONE);
    }

    @OnClick(R.id.card_transactions_button)
    public void onTransactionsButtonClick() {
        AnalyticsAdapter.onCardTransactionsClicked();
        currentAction = "card transactions update";
        if (!cardValidated) return;

        btnTransactions.setTextColor(ContextCompat.getColor(this, R.color.colorPrimarySp));
        btnTransactions.setBackgroundColor(Color.WHITE);
        btnInfo.setTextColor(Color.WHITE);
        btnInfo.setBackgroundColor(ContextCompat.getColor(this, R.color.colorFunctionButtonSp));
        vTransactionsContainer.setVisibility(View.VISIBLE);
        vInfoContainer.setVisibility(View.GONE);

        // The loading indicator is hidden by onTransactionsLoaded or onTransactionsNotAvailable.
        showLoading(getString(R.string.card_transactions_progress));
        presenter.updateCardTransactions();
    }

    @OnClick(R.id.overflow_button)
    public void onDeleteButtonClick() {

        // Deletion starts only after the "yes" answer, and the outcome arrives through
        // onCardDeleted.
        new BaseDialogBuilder(this, true)
                .setTitle(getString(R.string.card_delete))
                .setCancelable(true)
                .setMessage(getString(R.string.card_delete_confirmation))
                .setNegativeButton(R.string.no,
                        (v, dialog) -> dialog.cancel())
                .setPositiveButton(R.string.yes,
                        (v, dialog) -> {
                            currentAction = "card deletion";
                            showLoading(getString(R.string.card_delete_progress));
                            presenter.deleteCard();
                            dialog.cancel();
                        }).show();
    }

    // permissions handlers ---------------------------------------------------------------------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2909 matches the request made in callContactCenter. After a grant, performClick runs the
        // whole call flow again, including the network check. A denial or an empty result does
        // nothing.
        if (requestCode == Constants.REQUEST_CALL_PERMISSION) {
            if (grantResults.length == 0) {
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btnCall.performClick();
            }
        }
    }

    private void updateCardBackgroundImage(String imageUrl) {
        int height = (int) getResources().getDimension(R.dimen.card_preview_height_sp);
        // Width follows height by a fixed factor, truncated; a height of 200 px gives 317 px.
        final int width = (int) (height * Constants.CARD_ASPECT_RATIO);

        if (imageUrl != null) {
            picasso.load(imageUrl)
                    .resize(width, height)
                    .placeholder(R.drawable.ic_card_sp)
                    .centerInside()
                    .into(ivCardImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure the same URL is loaded once more without a placeholder.
                            // That retry has no callback, so it happens only once.
                            picasso.load(imageUrl)
                                    .resize(width, height)
                                    .centerInside()
                                    .into(ivCardImage);
                        }
                    });
        } else {
            // A null URL gets a background drawable, not a Picasso load.
            ivCardImage.setBackgroundResource(R.drawable.background_credit_card_placeholder_sp);
        }
        ivCardImage.invalidate();
    }

    private void initTransactionsList() {
        LinearLayoutManager sLayoutManager = new LinearLayoutManager(this);
        sLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CustomDividerItemDecoration d = new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                ContextCompat.getDrawable(this, R.drawable.list_item_divider_sp_inversed));
        d.setStartMargin(0);
        d.setEndMargin((int) getResources().getDimension(R.dimen.content_margin_big_sp));

        // The list uses a vertical LinearLayoutManager and starts empty until onTransactionsLoaded
        // fills it.
        transactionsAdapter = new TransactionsSpAdapter(this);
        recyclerView.setLayoutManager(sLayoutManager);
        recyclerView.setAdapter(transactionsAdapter);
    }

    private void callContactCenter() {
        boolean granted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;

        // With permission, ACTION_CALL dials cardModel's phone at once. Without it, permission is
        // requested only from API 23 (M) up; below that nothing happens.
        if (granted) {   //if permission is granted then call
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + cardModel.getContactPhone()));
            startActivity(intent);

        } else {  //if permission is denied then ask
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Constants.REQUEST_CALL_PERMISSION);
            }
        }
    }

    private void sendEmailToContactCenter() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + cardModel.getContactEmail()));
        // The chooser lets the user pick a mail app for the mailto: address.
        startActivity(Intent.createChooser(intent, getString(R.string.support_email_chooser_title)));
    }

    private void openBrowser(String url) {
        // Empty URLs are ignored silently. A missing handler and a thrown exception both report
        // the same error.
        if (url == null || url.isEmpty()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));

        try { //check if a browser is installed
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                onError("Cannot open a site", null);
            }
        } catch (Exception ex) {
            onError("Cannot open a site", null);
        }
    }

    private void setUpAnimation() {
        // Below API 21 (Lollipop), the window gets no custom transitions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Transition cardSlide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
        Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);
        // On entry everything slides except the title, toolbar and logo; the title fades instead.
        cardSlide.excludeTarget(R.id.title_view, true);
        cardSlide.excludeTarget(R.id.toolbar, true);
        cardSlide.excludeTarget(R.id.logo_view, true);
        fade.addTarget(R.id.title_view);

        TransitionSet enterSet = new TransitionSet();
        enterSet.addTransition(cardSlide);
        enterSet.addTransition(fade);
        getWindow().setEnterTransition(enterSet);

        Transition cardSlideReturn = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
        cardSlideReturn.excludeTarget(R.id.title_view, true);
        cardSlideReturn.excludeTarget(R.id.toolbar, true);
        cardSlideReturn.excludeTarget(R.id.logo_view, true);

        TransitionSet returnSet = new TransitionSet();
        returnSet.addTransition(cardSlideReturn);
        // The return set reuses the same fade, so the title fades both ways while the rest uses
        // the return slide.
        returnSet.addTransition(fade);
        getWindow().setReturnTransition(returnSet);
    }
}
