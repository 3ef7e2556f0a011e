/*
 * Lets the user request an account report and passes the finished HTML to the detail screen.
 * onCreate injects the presenter, binds views, attaches the presenter and runs setUp. setUp
 * resolves the text color and gives the presenter its fallback strings. A tap on the request
 * button loads five HTML templates from assets, fills their title markers with localized strings,
 * gives them to the presenter and starts getAccountInfo. The presenter answers through
 * onAccountInfoGet, which fills the style markers and opens AccountDetailedInfoWzActivity.
 */
package com.garvavel.screens.account_info;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.utils.Utils;

import javax.inject.Inject;

/**
 * Screen that requests the user's account information (user, devices and cards) and opens
 * {@link AccountDetailedInfoWzActivity} once it has been received in
 * {@link AccountInfoWzActivity#onAccountInfoGet(String)}.
 */
public class AccountInfoWzActivity extends NavActivity implements AccountInfoMvpView {
    @BindView(R.id.account_data_view) TextView accountDataText;
    /**
     * Web-format color that replaces #TEXT_COLOR. It is set in setUp, so onAccountInfoGet relies
     * on setUp having run first, because String.replace throws on a null replacement.
     */
    String textColor;

    /**
     * The members injector assigns this field directly, so it cannot be private. It stays null
     * until getActivityComponent().inject runs in onCreate.
     */
    @Inject AccountInfoMvpPresenter<AccountInfoMvpView> presenter;

    // -------------------------------------------------------
    // Lifecycle methods
    // -------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound views would not exist.
        setContentView(R.layout.activity_account_info_wz);
        // Injection has to come before presenter.onAttach below, because the presenter field is
        // empty until then.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_ACCOUNT);

        // The presenter is attached before setUp because setUp already calls presenter setters.
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();

        super.onDestroy();
    }

    // -------------------------------------------------------
    // NavActivity methods
    // -------------------------------------------------------

    @Override
    protected void setUp() {
        super.setUp();

        // The color is converted once per creation and reused for every report.
        textColor = Utils.formatColorToWeb(this, R.color.colorTextDarkWz);

        setUpAnimation();
        // The fallback and card-status labels are given to the presenter once, ahead of any
        // request.
        presenter.setNoDataPlaceholder(getString(R.string.no_data));
        presenter.setSuspendedByIssuer(getString(R.string.card_status_suspended_by_issuer));
        presenter.setSuspendedByUser(getString(R.string.card_status_suspended));

        // account_info_generic is a format string whose single argument is the company_short
        // resource.
        final String accountText = String.format(getString(R.string.account_info_generic), getString(R.string.company_short));
        accountDataText.setText(accountText);
    }

    // -------------------------------------------------------
    // Button methods
    // -------------------------------------------------------

    @OnClick(R.id.request_account_info_button)
    public void onRequestAccountInfoClick() {
        // When offline, the tap stops here: no analytics event is sent and no loading indicator is
        // shown.
        if (!isNetworkConnected()) {
            return;
        }
        currentAction = "account info request";
        AnalyticsAdapter.onAccountInfoRequested();
        showLoading(getString(R.string.account_info_progress));

        // All five templates are read again on each tap. Their markers are swapped with
        // String.replace, which replaces every occurrence and also matches prefixes. #TITLE_USER
        // would therefore corrupt #TITLE_USERNAME if both were in one template; they are kept in
        // separate templates.
        final String headerHtml = Utils.readFileFromAssets(this,"account_info_header.html");

        final String userHtml = Utils.readFileFromAssets(this, "account_info_user.html");
        final String hostDeviceHtml = Utils.readFileFromAssets(this, "account_info_device_host.html");
        final String deviceHtml = Utils.readFileFromAssets(this, "account_info_device_se.html");
        final String cardHtml = Utils.readFileFromAssets(this, "account_info_card.html");

        final String headerFinal = headerHtml
                .replace("#TITLE_USER", getString(R.string.user_title))
                .replace("#TITLE_DEVICES", getString(R.string.devices_title))
                .replace("#TITLE_CARDS", getString(R.string.cards_title));

        final String userFinal = userHtml
                .replace("#TITLE_USERNAME", getString(R.string.user_name))
                .replace("#TITLE_USER_TOKEN", getString(R.string.user_firebase_token))
                .replace("#TITLE_TALDELIA_USER_ID", getString(R.string.user_id));

        // The host-device and device_se templates share their first five title markers. They
        // differ only in the last one: the notification token for the host and device_seid for the
        // other.
        final String hostDeviceFinal = hostDeviceHtml
                .replace("#TITLE_DEVICE_ID", getString(R.string.device_identifier))
                .replace("#TITLE_DEVICE_MANUFACTURER", getString(R.string.device_manufacturer))
                .replace("#TITLE_DEVICE_SERIAL", getString(R.string.device_serial))
                .replace("#TITLE_DEVICE_MODEL", getString(R.string.device_model))
                .replace("#TITLE_DEVICE_OS", getString(R.string.device_os))
                .replace("#TITLE_DEVICE_NOTIFICATION", getString(R.string.device_notification_token));

        final String deviceFinal = deviceHtml
                .replace("#TITLE_DEVICE_ID", getString(R.string.device_identifier))
                .replace("#TITLE_DEVICE_MANUFACTURER", getString(R.string.device_manufacturer))
                .replace("#TITLE_DEVICE_SERIAL", getString(R.string.device_serial))
                .replace("#TITLE_DEVICE_MODEL", getString(R.string.device_model))
                .replace("#TITLE_DEVICE_OS", getString(R.string.device_os))
                .replace("#TITLE_DEVICE_SEID", getString(R.string.device_seid));

        final String cardFinal = cardHtml
                .replace("#TITLE_CARD_HEADER", getString(R.string.card_title))
                .replace("#TITLE_CARD_PAN", getString(R.string.card_pan))
                .replace("#TITLE_CARD_DEVICE", getString(R.string.card_account_number))
                .replace("#TITLE_CARD_EXPIRATION", getString(R.string.card_expire_date))
                .replace("#TITLE_CARD_STATE", getString(R.string.card_state));

        // All templates are handed over before getAccountInfo, so the presenter holds every one of
        // them when the request starts.
        presenter.setHeaderTemplate(headerFinal);
        presenter.setUserTemplate(userFinal);
        presenter.setHostDeviceTemplate(hostDeviceFinal);
        presenter.setDeviceTemplate(deviceFinal);
        presenter.setCardTemplate(cardFinal);

        presenter.getAccountInfo();
    }

    // -------------------------------------------------------
    // Account info methods
    // -------------------------------------------------------

    @Override
    public void onAccountInfoGet(String accountInfo) {
        // This hides the loading indicator shown when the request began.
        hideLoading();

        // The style markers are filled only now, after the presenter has assembled the HTML.
        // #TEXT_COLOR gets the web color from setUp and #FONT_PATH gets an asset font path.
        accountInfo = accountInfo
                .replace("#TEXT_COLOR", textColor)
                .replace("#FONT_PATH", "fonts/barlow_m.ttf");

        final Bundle bundle = new Bundle();
        // The detail screen receives the whole HTML under the "_extras" key and must read that
        // same key.
        bundle.putString("_extras", accountInfo);

        showActivity(AccountDetailedInfoWzActivity.class, bundle, navGroup, userHeaderText);
    }

    // -------------------------------------------------------
    // Other methods
    // -------------------------------------------------------

    private void setUpAnimation() {
        // Window enter and return transitions exist only from API 21, so older devices open the
        // screen without this animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            final Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(enterTransition);
            getWindow().setReturnTransition(returnTransition);
        }
    }
}
