/*
 * Shows one card's details and support contacts, and lets the user suspend or activate, verify,
 * delete or replace it; each action is forwarded to the injected presenter. setUp reads the card,
 * card info, provider and device from intent extras and hands them to the presenter. The presenter
 * reports back through the view callbacks, such as onCardUpdated, onCardSuspended and
 * onCardDeleted. The cardValidated flag, set from the card state in onCardUpdated, is read by both
 * the switch listener and the verify button to decide which of them may act. Each state-changing
 * callback stores a "_card_changed" flag in cardChangedIntent and sets it as the activity result
 * for the caller.
 */
package com.garvavel.screens.card_details_wz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.models.CardModel;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.card_new_wz.CardNewWzActivity;
import com.garvavel.screens.card_verification_method.CardVerificationMethodWzActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.SupportItemWz;

import javax.inject.Inject;

public class CardDetailsWzActivity extends NavActivity implements CardDetailsWzMvpView {
    @BindView(R.id.card_status_switch)
    SwitchCompat swCardStatus;
    @BindView(R.id.validate_card_view)
    TextView tvValidateCardHint;
    @BindView(R.id.card_call_button)
    SupportItemWz btnCall;
    @BindView(R.id.card_email_button)
    SupportItemWz btnEmail;
    @BindView(R.id.card_site_button)
    SupportItemWz btnSite;
    @BindView(R.id.card_terms_button)
    SupportItemWz btnTerms;
    @BindView(R.id.card_privacy_button)
    SupportItemWz btnPrivacy;
    @BindView(R.id.info_container_view)
    ScrollView supportGroup;
    @BindView(R.id.card_verify_btn)
    Button cardVerifyBtn;

    @Inject
    CardDetailsWzMvpPresenter<CardDetailsWzMvpView> presenter;

    private String provider;
    /**
     * Raw card extra, passed to the presenter and forwarded to the verification screen. cardInfo
     * holds the latest CardModel and is replaced on every onCardUpdated.
     */
    private Parcelable card;
    private CardModel cardModel;
    private CardModel cardInfo;

    private Picasso picasso;

    /**
     * Reused result intent. Its "_card_changed" extra starts as true in onCreate, and each state
     * callback overwrites it before calling setResult.
     */
    private Intent cardChangedIntent;

    /**
     * True only for the card states counted as verified. While it is false, the status switch
     * listener ignores changes and the verify button may open verification.
     */
    private boolean cardValidated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details_wz);
        // Injection and view binding come before onAttach and setUp: setUp calls the presenter and
        // sets a listener on swCardStatus, so both must already be assigned.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_HOME);
        presenter.onAttach(this);

        picasso = Picasso.get();

        cardChangedIntent = new Intent();
        cardChangedIntent.putExtra("_card_changed", true);

        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the presenter active while the screen is visible; onPause clears it before
        // super.onPause. When the online flag is false, the switch is disabled instead of asking
        // the presenter to check the card.
        presenter.setActive(true);
        if (online)
            presenter.checkCard();
        else swCardStatus.setEnabled(false);
    }

    @Override
    protected void onPause() {
        presenter.setActive(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        // The extras are read on every setUp call. When "_card_info" is absent, cardInfo stays
        // null until the first onCardUpdated.
        card = getIntent().getParcelableExtra("_card");
        cardInfo = getIntent().getParcelableExtra("_card_info");
        provider = getIntent().getStringExtra("_provider");
        Parcelable seDevice = getIntent().getParcelableExtra("_se_device");
        presenter.setUp(card, seDevice, provider);
        // Checked means suspended. Checking shows the suspend progress text and calls
        // switchSuspensionState(true); unchecking shows the activate text and passes false.
        // Nothing is sent while the card is not validated or there is no network.
        swCardStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtils.d("Card suspended: " + isChecked);
            if (!cardValidated) return;
            if (isNetworkConnected()) {
                if (isChecked) showLoading(getString(R.string.card_suspend_progress));
                else showLoading(getString(R.string.card_activate_progress));
                presenter.switchSuspensionState(isChecked);
            }
        });
    }

    /**
     * Enter and return window transitions are set only from Lollipop on; older devices keep the
     * default animation.
     */
    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(transition);
            Transition transitionReturn = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(transitionReturn);
        }
    }

    /**
     * Applies a fresh card model. A null card, or an ERROR or DELETED state, closes the screen
     * through onCardDeleted. Six states (ACTIVE, DEACTIVATED, the three SUSPENDED ones and
     * PENDING_ACTIVE) count as validated and show the switch; any other state shows the verify
     * button and hides the switch. The switch label and the support buttons are then filled in.
     */
    @Override
    public void onCardUpdated(CardModel card) {
        if (card == null) {
            onCardDeleted();
            return;
        }

        cardInfo = card;
        String state = card.getState();
        LogUtils.i("Clicked card state: " + state);
        if ("ERROR".equalsIgnoreCase(state) || "DELETED".equalsIgnoreCase(state)) {
            onCardDeleted();
            return;
        }

        cardValidated = "ACTIVE".equalsIgnoreCase(state) ||
                "DEACTIVATED".equalsIgnoreCase(state) ||
                "SUSPENDED".equalsIgnoreCase(state) ||
                "SUSPENDED_BY_ISSUER".equalsIgnoreCase(state) ||
                "SUSPENDED_BY_USER".equalsIgnoreCase(state) ||
                "PENDING_ACTIVE".equalsIgnoreCase(state);

        cardVerifyBtn.setVisibility(cardValidated ? View.INVISIBLE : View.VISIBLE);
        swCardStatus.setVisibility(cardValidated ? View.VISIBLE : View.INVISIBLE);

        // Inactive states offer "activate" on the switch, the rest offer "suspend".
        // The listener is kept idle while the checked state is synced to the card state.
        boolean validated = cardValidated;
        // setChecked calls the listener whenever the checked state changes, and the listener's
        // early return on a false cardValidated keeps that call from reaching
        // switchSuspensionState. The saved value is restored right after the switch is set.
        cardValidated = false;
        // For example, DEACTIVATED gives a checked switch labelled activate, while ACTIVE or
        // PENDING_ACTIVE gives an unchecked switch labelled suspend.
        if ("DEACTIVATED".equalsIgnoreCase(state) ||
                "SUSPENDED".equalsIgnoreCase(state) ||
                "SUSPENDED_BY_ISSUER".equalsIgnoreCase(state) ||
                "SUSPENDED_BY_USER".equalsIgnoreCase(state)) {
            swCardStatus.setChecked(true);
            swCardStatus.setText(R.string.wz_activate);
        } else {
            swCardStatus.setChecked(false);
            swCardStatus.setText(R.string.wz_suspend);
        }
        cardValidated = validated;

        // The name in the support labels falls back from the issuer name to the contact name, then
        // to an empty string. With no issuer name and a contact name of "Help Desk", the call
        // label is formatted with "Help Desk".
        String issuerName = TextUtils.isEmpty(card.getIssuerName())
                ? ""
                : card.getIssuerName();
        if (TextUtils.isEmpty(issuerName)) {
            issuerName = TextUtils.isEmpty(card.getContactName()) ? "" : card.getContactName();
        }

        btnCall.setText(getString(R.string.support_call, issuerName));
        btnEmail.setText(getString(R.string.support_email, issuerName));
        btnSite.setText(getString(R.string.support_visit, issuerName));
        btnTerms.setText(getString(R.string.support_terms, issuerName));

        String termsUrl = card.getTermsUrl();
        String privacyPolicyUrl = card.getPrivacyPolicyUrl();
        String contactUrl = card.getContactUrl();
        String email = card.getContactEmail();
        String phone = card.getContactPhone();

        // A support button is hidden when its value is null or empty. Nothing here sets a button
        // back to visible, so a button hidden on one update stays hidden after later updates.
        if (termsUrl == null || termsUrl.isEmpty()) btnTerms.setVisibility(View.GONE);
        if (privacyPolicyUrl == null || privacyPolicyUrl.isEmpty()) btnPrivacy.setVisibility(View.GONE);
        if (contactUrl == null || contactUrl.isEmpty()) btnSite.setVisibility(View.GONE);
        if (email == null || email.isEmpty()) btnEmail.setVisibility(View.GONE);
        if (phone == null || phone.isEmpty()) btnCall.setVisibility(View.GONE);
    }

    /**
     * Opens the verification screen for a result with REQUEST_VALIDATE_CARD, passing the raw card
     * as "_extras" along with the provider. It does nothing for a validated card or when there is
     * no network.
     */
    @OnClick(R.id.card_verify_btn)
    public void onCardClick() {
        if (cardValidated) return;
        if (isNetworkConnected()) {
            Intent intent = new Intent(this, CardVerificationMethodWzActivity.class);
            intent.putExtra("_extras", card);
            intent.putExtra("_provider", provider);
            // From Lollipop on, the launch carries transition options built from the navigation
            // group and the header text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = getOptionsCompat(navGroup, userHeaderText);
                startActivityForResult(intent, Constants.REQUEST_VALIDATE_CARD, options.toBundle());
            } else {
                startActivityForResult(intent, Constants.REQUEST_VALIDATE_CARD);
            }
        }
    }

    /**
     * Asks for confirmation first. Only the positive button records the current action, shows the
     * delete progress and calls deleteCard; both buttons close the dialog.
     */
    @OnClick(R.id.card_delete_btn)
    public void onDeleteButtonClick() {
        new BaseDialogBuilder(this, false)
                .setTitle(getString(R.string.card_delete))
                .setCancelable(true)
                .setMessage(getString(R.string.card_delete_confirmation))
                .setNegativeButton(R.string.no, (view, dlg) -> dlg.cancel())
                .setPositiveButton(R.string.yes, (view, dlg) -> {
                    currentAction = "card deletion";
                    showLoading(getString(R.string.card_delete_progress));
                    presenter.deleteCard();
                    dlg.cancel();
                })
                .show();
    }

    /**
     * Records the action name and hands over to the presenter, with no dialog and no network
     * check.
     */
    @OnClick(R.id.card_replace_btn)
    public void onReplaceButtonClick() {
        currentAction = "card replacement";
        presenter.replaceCard();
    }

    /**
     * The support buttons act only with a network connection. Call and email use the phone number
     * and email address from cardInfo; the other three pass a URL from cardInfo to openBrowser.
     */
    @OnClick(R.id.card_call_button)
    public void onCallButtonClick(View v) {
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
            openBrowser(cardInfo.getContactUrl());
        }
    }

    @OnClick(R.id.card_terms_button)
    public void onTermsButtonClick(View v) {
        if (isNetworkConnected()) {
            openBrowser(cardInfo.getTermsUrl());
        }
    }

    @OnClick(R.id.card_privacy_button)
    public void onPrivacyButtonClick(View v) {
        if (isNetworkConnected()) {
            openBrowser(cardInfo.getPrivacyPolicyUrl());
        }
    }

    /**
     * When the call permission request is granted, the click on btnCall is replayed so the call is
     * placed without a second tap. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_CALL_PERMISSION) {
            if (grantResults.length == 0) return;

            // if request is cancelled, the result arrays are empty.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btnCall.performClick();
            }
        }
    }

    /**
     * Places the call directly when CALL_PHONE is already granted. Otherwise, on Android M and
     * later it requests the permission and the answer arrives in onRequestPermissionsResult; older
     * versions do nothing here.
     */
    private void callContactCenter() {
        // The grant check is mapped to 1 or 0, so a non-zero value means the permission is held.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        if (permissionCheck != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + cardInfo.getContactPhone()));
            startActivity(intent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    Constants.REQUEST_CALL_PERMISSION);
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI targets mail apps, and the intent is wrapped in a chooser
     * with the support title.
     */
    private void sendEmailToContactCenter() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + cardInfo.getContactEmail()));
        startActivity(Intent.createChooser(intent, getString(R.string.support_email_chooser_title)));
    }

    /**
     * Null or empty URLs are ignored. Any exception from startActivity, such as having no app that
     * can open the URI, is reported through onError and does not reach the caller.
     */
    private void openBrowser(String url) {
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            onError("Cannot open a site", null);
        }
    }

    /**
     * Shows the card as active: an unchecked switch labelled suspend. The activity result carries
     * the cardChanged flag supplied by the presenter.
     */
    @Override
    public void onCardActivated(boolean cardChanged) {
        hideLoading();
        cardChangedIntent.putExtra("_card_changed", cardChanged);
        setResult(RESULT_OK, cardChangedIntent);
        swCardStatus.setChecked(false);
        swCardStatus.setText(R.string.wz_suspend);
    }

    /**
     * The suspension counterpart of onCardActivated, which also logs the analytics event. A
     * suspension caused by "ISSUER", in any letter case, disables the switch so the user cannot
     * reactivate the card from this screen.
     */
    @Override
    public void onCardSuspended(String causedBy, boolean cardChanged) {
        AnalyticsAdapter.onCardSuspended();
        hideLoading();
        cardChangedIntent.putExtra("_card_changed", cardChanged);
        setResult(RESULT_OK, cardChangedIntent);
        swCardStatus.setChecked(true);
        swCardStatus.setText(R.string.wz_activate);
        if ("ISSUER".equalsIgnoreCase(causedBy)) {
            swCardStatus.setEnabled(false);
        }
    }

    /**
     * Always reports a change to the caller, because the card is gone, and closes the screen with
     * the return transition.
     */
    @Override
    public void onCardDeleted() {
        AnalyticsAdapter.onCardDeleted();
        hideLoading();
        cardChangedIntent.putExtra("_card_changed", true);
        setResult(RESULT_OK, cardChangedIntent);
        supportFinishAfterTransition();
    }

    /**
     * Opens the new-card screen with the secure element device only when Utils.isDeviceSecure
     * returns true; otherwise it shows the device-protection message.
     */
    @Override
    public void showNewCardScreen(Parcelable seDevice) {
        if (!Utils.isDeviceSecure(this)) {
            showMessage(getString(R.string.device_protection_disabled));
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("_se_device", seDevice);
        showActivity(CardNewWzActivity.class, bundle, userHeaderText, navGroup);
    }

    /**
     * Reports the failure through onError with a fixed message.
     */
    @Override
    public void onCardStateChangeFail() {
        onError("Failed to change card state", null);
    }
}
