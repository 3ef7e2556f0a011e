/*
 * Android screen that requests an account report and opens AccountDetailedInfoSpActivity to show
 * it. onCreate injects the presenter, binds the views, attaches this view and gives the presenter
 * its labels. A click on the request button loads five HTML templates from assets, fills their
 * title placeholders with localized strings, passes them to the presenter and starts
 * getAccountInfo. The presenter answers through onAccountInfoGet with the finished HTML, which
 * gets its text color and travels in an intent extra. The presenter is detached in onDestroy.
 */
package com.garvavel.screens.account_info;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.Utils;

import javax.inject.Inject;

public class AccountInfoSpActivity extends BaseActivity implements AccountInfoMvpView {

  @Inject
  AccountInfoMvpPresenter<AccountInfoMvpView> presenter;

  @BindView(R.id.toolbar)
  View vToolbar;

  @BindView(R.id.account_info_prompt_text)
  TextView tvPrompt;

  @BindView(R.id.top_navigation_title_view)
  TextView tvTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_info_sp);

    // Injection must come before onAttach below, because the presenter field is unset until then.
    getActivityComponent().inject(this);

    // Views are bound before setUp, which writes to tvTitle and tvPrompt.
    setUnbinder(ButterKnife.bind(this));

    presenter.onAttach(this);
    setUp();
  }

  @Override
  protected void onDestroy() {

    presenter.onDetach();
    super.onDestroy();
  }

  @Override
  protected void setUp() {
    setUpAnimation();

    // The placeholder is set here, before any request can run, because the presenter uses it for
    // every missing value.
    presenter.setNoDataPlaceholder(getString(R.string.no_data));
    presenter.setSuspendedByIssuer(getString(R.string.card_status_suspended_by_issuer));
    presenter.setSuspendedByUser(getString(R.string.card_status_suspended));

    tvTitle.setText(R.string.account_info_title);

    // account_info_generic is a format string, and its placeholder takes the short company name.
    tvPrompt.setText(String.format(getString(R.string.account_info_generic),
            getString(R.string.company_short)));
  }

  @OnClick(R.id.back_button)
  public void onBackClick() {
    supportFinishAfterTransition();
  }

  @OnClick(R.id.request_account_info_button)
  public void onRequestAccountInfoClick() {

    // When isNetworkConnected reports no connection, this returns before any analytics event,
    // loading indicator or template work.
    if(!isNetworkConnected())
      return;

    currentAction = "account info request";
    AnalyticsAdapter.onAccountInfoRequested();
    showLoading(getString(R.string.account_info_progress));

    // The templates are read again on every click, so each request starts from unfilled
    // placeholders; the presenter rewrites the header template it is given.
    String accountInfoTemplate = Utils.readFileFromAssets(this,
            "account_info_header.html");
    String userTemplate = Utils.readFileFromAssets(this,
            "account_info_user.html");
    String hostDeviceTemplate = Utils.readFileFromAssets(this,
            "account_info_device_host.html");
    String watchDeviceTemplate = Utils.readFileFromAssets(this,
            "account_info_device_se.html");
    String cardTemplate = Utils.readFileFromAssets(this,
            "account_info_card.html");

    // Only the #TITLE_* placeholders are filled here; the value placeholders are left for the
    // presenter.
    accountInfoTemplate = accountInfoTemplate
            .replace("#TITLE_USER", getString(R.string.user_title))
            .replace("#TITLE_DEVICES", getString(R.string.devices_title))
            .replace("#TITLE_CARDS", getString(R.string.cards_title));

    userTemplate = userTemplate
    .replace("#TITLE_USERNAME", getString(R.string.user_name))
    .replace("#TITLE_USER_TOKEN", getString(R.string.user_firebase_token))
    .replace("#TITLE_TALDELIA_USER_ID", getString(R.string.user_id));

    hostDeviceTemplate = hostDeviceTemplate
            .replace("#TITLE_DEVICE_ID", getString(R.string.device_identifier))
            .replace("#TITLE_DEVICE_MANUFACTURER", getString(R.string.device_manufacturer))
            .replace("#TITLE_DEVICE_SERIAL", getString(R.string.device_serial))
            .replace("#TITLE_DEVICE_MODEL", getString(R.string.device_model))
            .replace("#TITLE_DEVICE_OS", getString(R.string.device_os))
            .replace("#TITLE_DEVICE_NOTIFICATION", getString(R.string.device_notification_token));

    watchDeviceTemplate = watchDeviceTemplate
            .replace("#TITLE_DEVICE_ID", getString(R.string.device_identifier))
            .replace("#TITLE_DEVICE_MANUFACTURER", getString(R.string.device_manufacturer))
            .replace("#TITLE_DEVICE_SERIAL", getString(R.string.device_serial))
            .replace("#TITLE_DEVICE_MODEL", getString(R.string.device_model))
            .replace("#TITLE_DEVICE_OS", getString(R.string.device_os))
            .replace("#TITLE_DEVICE_SEID", getString(R.string.device_seid));

    cardTemplate = cardTemplate
            .replace("#TITLE_CARD_HEADER", getString(R.string.card_title))
            .replace("#TITLE_CARD_PAN", getString(R.string.card_pan))
            .replace("#TITLE_CARD_DEVICE", getString(R.string.card_account_number))
            .replace("#TITLE_CARD_EXPIRATION", getString(R.string.card_expire_date))
            .replace("#TITLE_CARD_STATE", getString(R.string.card_state));

    // All five templates must be set before getAccountInfo, because the presenter reads its fields
    // while it builds the page.
    presenter.setHeaderTemplate(accountInfoTemplate);
    presenter.setUserTemplate(userTemplate);
    presenter.setHostDeviceTemplate(hostDeviceTemplate);
    presenter.setDeviceTemplate(watchDeviceTemplate);
    presenter.setCardTemplate(cardTemplate);

    presenter.getAccountInfo();
  }

  @Override
  public void onAccountInfoGet(String accountInfo) {

    // This ends the loading indicator shown in onRequestAccountInfoClick.
    hideLoading();

    // The text color is resolved through this activity's context and written into #TEXT_COLOR
    // before the page leaves the screen.
    String finalInfo = accountInfo
            .replace("#TEXT_COLOR",
                    Utils.formatColorToWeb(this, R.color.colorPrimarySp));

    Intent intent = new Intent(this, AccountDetailedInfoSpActivity.class);
    // The whole HTML page travels to the detail screen in the "_extras" extra.
    intent.putExtra("_extras", finalInfo);
    // Shared-element transitions need API 21, so the toolbar is shared under its transition name
    // there, and older versions start the activity without one.
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
              makeSceneTransitionAnimation(AccountInfoSpActivity.this,
                      Pair.create(vToolbar, vToolbar.getTransitionName()));
      startActivity(intent, optionsCompat.toBundle());
    } else
      startActivity(intent);
  }

  /**
   * Window enter and return transitions are set only on API 21 and later.
   */
  private void setUpAnimation() {
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      Transition enterTransition = TransitionInflater.from(this)
              .inflateTransition(R.transition.slide_to_start_sp);

      Transition returnTransition = TransitionInflater.from(this)
              .inflateTransition(R.transition.slide_fade_to_start);

      getWindow().setEnterTransition(enterTransition);
      getWindow().setReturnTransition(returnTransition);
    }
  }
}
