/*
 * Runs the NFC card personalization screen for a secure-element device as the view side of a
 * presenter pair. Subclasses supply the presenter, and the presenter drives four stages (connect,
 * initialize, create card, provision) through the PersonalizationNfcMvpView callbacks, each shown
 * as a status row plus an arc progress bar. NFC tags arrive through onNewIntent and are passed on
 * only while waitingForDevice is set by the prompt state. After initialization the screen may open
 * a card terms screen and relays the result back to the presenter. Errors raise dialogs with
 * retry, send-log or cancel choices, and cancel paths end in exitPersonalizationScreen, which
 * returns to the wallet screen with the task cleared.
 */
package com.garvavel.screens.device_personalization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.suddenh4x.ratingdialog.AppRating;
import com.suddenh4x.ratingdialog.preferences.RatingThreshold;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.exceptions.CloudApiUnknownError;
import com.garvavel.network.ConnectivityReceiver;
import com.garvavel.screens.card_terms.CardTermsSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.ErrorBuilder;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.NFCUtils;
import com.garvavel.utils.StringUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.ArcProgressBar;
import com.garvavel.widget.BaseDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base screen whose subclasses provide the presenter through injectPresenter and getPresenter.
 * injectPresenter must leave getPresenter non-null before onCreate attaches it, and getPresenter
 * is called from many UI callbacks after that.
 */
public abstract class BasePersonalizationNfcSpActivity extends MenuActivity implements PersonalizationNfcMvpView {

    private static final String TAG = "NFCA";
    /**
     * Request codes let onActivityResult and the wallet screen tell the launch reasons apart. Only
     * REQUEST_CARD_TERMS is checked in onActivityResult; the two wallet codes are sent as an extra
     * value and are not used as request codes.
     */
    private static final int REQUEST_CARD_TERMS = 2902;
    private static final int REQUEST_WALLET_AFTER_CANCEL = 2911;
    private static final int REQUEST_WALLET_AFTER_SUCCESS = 2900;
    /**
     * Extra keys shared with the card terms and wallet screens. Senders and receivers must use the
     * same strings or the values read back as defaults.
     */
    private static final String EXTRA_KEY_CARD_TERMS = "_card_terms_key";
    private static final String EXTRA_KEY_TS_TERMS = "_card_terms_ts_key";
    private static final String EXTRA_PROVIDER = "_provider";
    private static final String EXTRA_CARD = "_card";
    private static final String EXTRA_SE_DEVICE = "_se_device";
    private static final String EXTRA_WALLET_REQUEST_CODE = "_wallet_request_code";
    private static final String EXTRA_CARD_NEED_VERIFICATION = "_card_need_verification";
    private static final String EXTRA_CARD_TERMS_URL = "_card_terms_url";
    private static final String KEY_APP_RATING = "appRating";

    @BindView(R.id.personalization_status_view)
    ImageView ivStatus;
    @BindView(R.id.device_box_view)
    ImageView ivSwatchBox;
    @BindView(R.id.personalization_state_title_view)
    TextView tvStageTitle;
    @BindView(R.id.hint_view)
    TextView tvHint;
    @BindView(R.id.watch_connect_icon_view)
    TextView vWatchConnectIcon;
    @BindView(R.id.watch_connect_hint_view)
    ImageView vWatchConnectBackground;
    @BindView(R.id.watch_connect_status_view)
    ImageView ivWatchConnectStatus;
    @BindView(R.id.watch_init_icon_view)
    ImageView vWatchInitIcon;
    @BindView(R.id.watch_init_hint_view)
    ImageView vWatchInitBackground;
    @BindView(R.id.watch_init_status_view)
    ImageView ivWatchInitStatus;
    @BindView(R.id.card_operation_icon_view)
    ImageView vCardOperationIcon;
    @BindView(R.id.card_operation_hint_view)
    ImageView vCardOperationBackground;
    @BindView(R.id.card_operation_status_view)
    ImageView ivCardOperationStatus;
    @BindView(R.id.se_personalize_icon_view)
    TextView vPersonalizeIcon;
    @BindView(R.id.se_personalize_hint_view)
    ImageView vPersonalizeBackground;
    @BindView(R.id.se_personalize_status_view)
    ImageView ivPersonalizeStatus;
    @BindView(R.id.next_button)
    AppCompatButton btnContinue;
    @BindView(R.id.cancel_personalize_button)
    AppCompatButton btnCancel;
    @BindView(R.id.personalization_stages_view)
    ArcProgressBar vPersonalizationStages;

    private int inactiveColor;
    private int doneColor;
    private int errorColor;
    private NFCUtils nfcUtils;
    /**
     * Default stays true until onPersonalizationFinish stores the presenter's value, and it is
     * forwarded to the wallet only together with resultCard.
     */
    private boolean needVerification = true;
    private String provider;
    /**
     * Created lazily on the first startNfcTimer call and reused afterwards, so it fires at most
     * once per start.
     */
    private CountDownTimer nfcTimer;
    /**
     * Gate for onNewIntent. It is set true only by setNfcPromptState and cleared by the connected
     * and remove states, so tags seen outside the prompt are ignored.
     */
    protected boolean waitingForDevice;
    /**
     * True while the terms screen launched from checkCardTerms is open, so onUserLeaveHint does
     * not cancel personalization during that hand-off. onActivityResult clears it.
     */
    private boolean termsRequested;
    private ConnectivityReceiver netConnectivityReceiver;

    private Dialog connectionDialog;
    private Handler handler;
    /**
     * Once set by showTerminalError, cancel and back skip the confirmation prompt and cancel
     * straight away.
     */
    private boolean terminalError = false;
    /**
     * Set on success. It stops onUserLeaveHint from cancelling and lets back press use the default
     * behaviour.
     */
    private boolean personalized = false;
    /**
     * Set when the email chooser is launched and reset in onResume, so leaving for the mail app is
     * not treated as the user abandoning personalization.
     */
    private final AtomicBoolean sendingLogsRequested = new AtomicBoolean(false);
    /**
     * Card data from the launching intent. A null value makes checkNfcAndProceed show an error
     * instead of starting, and exitPersonalizationScreen hands it back to the wallet.
     */
    protected Parcelable newCardInfo;
    /**
     * Card returned by the presenter on success and passed to the wallet by the continue button.
     */
    private Parcelable resultCard;
    protected SeDevice seDevice;

    protected abstract void injectPresenter();
    protected abstract PersonalizationNfcMvpPresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalization_nfc_sp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        injectPresenter();
        setUnbinder(ButterKnife.bind(this));
        getPresenter().onAttach(this);
        handler = new Handler(Looper.getMainLooper());
        nfcUtils = new NFCUtils(this);

        setUp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "NFC tag discovered");
        final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            if (waitingForDevice) {
                getPresenter().onTagDiscovered(tag);
                // The timeout is stopped only after the tag is handed to the presenter, so an
                // accepted tap cannot also trigger the not-detected dialog.
                stopNfcTimer();
            } else {
                LogUtils.w(TAG, "NFC tag was not expected, ignoring");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendingLogsRequested.set(false);
        checkNfcAndProceed();
    }

    @Override
    protected void onPause() {
        nfcUtils.disableDispatch();
        stopNfcTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in setUp is unregistered here, and any connection-loss dialog is
        // dismissed before the presenter is detached.
        unregisterReceiver(netConnectivityReceiver);
        hideNetworkConnectionLossDialog();
        getPresenter().onDetach();
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        LogUtils.i("USER IS LEAVING...");
        // Leaving the app cancels personalization unless it already succeeded, the terms screen
        // was opened, or the user went to send logs.
        if (!personalized && !termsRequested && !sendingLogsRequested.get()) {
            getPresenter().onCancel();
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void setUp() {
        super.setUp();

        setUpAnimation();

        currentAction = "device personalization";
        // Network loss shows a blocking dialog whose only button leaves the screen. When the
        // network returns, that dialog is dismissed and the presenter is told so it can continue.
        netConnectivityReceiver = new ConnectivityReceiver(this, new ConnectivityReceiver.Callback() {
            @Override
            public void onConnected() {
                hideNetworkConnectionLossDialog();
                getPresenter().onNetworkConnectionRestored();
            }

            @Override
            public void onDisconnected() {
                showNetworkConnectionLossDialog();
            }
        });
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netConnectivityReceiver, filter);

        // Colours for the three row states: not started, succeeded, failed. resetViews and the
        // stage callbacks switch between them.
        inactiveColor = ContextCompat.getColor(this, R.color.colorInactiveSp);
        doneColor = ContextCompat.getColor(this, R.color.colorActiveSp);
        errorColor = ContextCompat.getColor(this, R.color.colorOfflineSp);

        newCardInfo = getIntent().getParcelableExtra(EXTRA_CARD);
        seDevice = getIntent().getParcelableExtra(EXTRA_SE_DEVICE);
    }

    private NfcAdapter getNfcAdapter() {
        // Returns null when the device has no NFC service, and checkNfcAndProceed treats that the
        // same as NFC switched off.
        final NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        if (manager != null) {
            return manager.getDefaultAdapter();
        }
        return null;
    }

    private void checkNfcAndProceed() {

        final NfcAdapter nfcAdapter = getNfcAdapter();

        // A missing card is reported before NFC is checked, so without a card the presenter's
        // onNFCEnabled is never called.
        if (newCardInfo == null) {
            showError(getString(R.string.card_invalid));
            return;
        }

        // With NFC absent or off, the user can only go to settings or cancel; both options leave
        // the screen. Otherwise tag dispatch is enabled before the presenter starts, so the first
        // tap is not missed.
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            showNfcRequiredDialog();
        } else {
            nfcUtils.enableDispatch();
            getPresenter().onNFCEnabled();
        }
    }

    @OnClick(R.id.cancel_personalize_button)
    public void onCancelPersonalizationClick() {
        LogUtils.i("Cancel clicked");
        showCancelPersonalizationDialog();
    }

    @OnClick(R.id.next_button)
    public void onConfirmPersonalizationClick() {
        Intent intent = new Intent(this, WalletSpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_WALLET_REQUEST_CODE, REQUEST_WALLET_AFTER_SUCCESS);
        if (resultCard != null) {
            intent.putExtra(EXTRA_CARD, resultCard);
            intent.putExtra(EXTRA_CARD_NEED_VERIFICATION, needVerification);
        }
        if (!StringUtils.isEmpty(provider)) {
            intent.putExtra(EXTRA_PROVIDER, provider);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result ends the terms hand-off, so leave-hint cancelling is re-armed.
        termsRequested = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CARD_TERMS) {
                // Accepted terms go to the presenter with the returned card when present,
                // otherwise with the acceptance timestamp, which is -1 if the terms screen did not
                // set one.
                if (data.getBooleanExtra(EXTRA_KEY_CARD_TERMS, false)) {
                    final Parcelable card = data.getParcelableExtra(EXTRA_CARD);

                    if (card != null) {
                        getPresenter().onTermsAccepted(card);
                    } else {
                        long ts = data.getLongExtra(EXTRA_KEY_TS_TERMS, -1);
                        getPresenter().onTermsAccepted(ts);
                    }
                } else {
                    // Declining marks the card stage failed, ends the session as terminal, and
                    // informs the presenter. Leaving the terms screen with RESULT_CANCELED below
                    // is handled the same way.
                    onCreateCardFail();
                    showTerminalError();
                    getPresenter().onTermsDeclined();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            LogUtils.w("", "Activity received CANCELLED result");
            if (requestCode == REQUEST_CARD_TERMS) {
                onCreateCardFail();
                showTerminalError();
                getPresenter().onTermsDeclined();
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.i("Backpress");
        // Before success, back never leaves directly; it goes through the cancel prompt, or
        // cancels at once after a terminal error.
        if (personalized) {
            super.onBackPressed();
        } else {
            showCancelPersonalizationDialog();
        }
    }

    @Override
    public void startNfcTimer() {
        // 12 seconds gives a 12000 ms countdown with 1000 ms ticks. Only onFinish does anything:
        // it shows the not-detected dialog, replacing any dialog already open.
        int seconds = 12;

        if (nfcTimer == null) {
            nfcTimer = new CountDownTimer(seconds * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // nothing
                }

                public void onFinish() {
                    final BaseDialogBuilder builder = new BaseDialogBuilder(BasePersonalizationNfcSpActivity.this, true);
                    builder.setCancelable(true)
                           .setMessage(R.string.se_personalization_watch_not_detected_nfc)
                           .setPositiveButton(R.string.ok, (view, dialog1) -> dialog1.cancel());
                    if (!isFinishing()) {
                        hideDialog();
                        dialog = builder.show();
                    }
                }
            };
        }

        // Cancelling before starting restarts the full 12 seconds on a reused timer instead of
        // stacking countdowns.
        nfcTimer.cancel();
        nfcTimer.start();
    }

    @Override
    public void stopNfcTimer() {
        if (nfcTimer != null) {
            nfcTimer.cancel();
        }
    }

    @Override
    public void onSeDeviceConnectionStart() {
        // Presenter callbacks may come from a worker thread, so every view change in these stage
        // methods is posted through runOnUiThread.
        runOnUiThread(() -> {
            tvStageTitle.setText(R.string.se_personalization_watch_connect_nfc);
            Utils.setDrawableFromResource(this, ivWatchConnectStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivWatchConnectStatus);
        });
    }

    @Override
    public void onSeDeviceConnectionFinish() {
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivWatchConnectStatus, R.drawable.ic_step_success_sp);
            Utils.stopAnimation(ivWatchConnectStatus);
            vWatchConnectBackground.setBackgroundResource(R.drawable.ic_step_success_background_sp);
            vWatchConnectIcon.setTextColor(doneColor);
            // The arc progress steps 0, 90, 180, 270 as connect, init, create card and provision
            // complete.
            vPersonalizationStages.setProgress(0);
        });
    }

    @Override
    public void setNfcPromptState() {
        runOnUiThread(() -> {
            tvHint.setText(R.string.se_personalization_device_prompt_nfc);
            ivSwatchBox.setImageResource(R.drawable.nfc_watch_tap_sp);
            // Opens the window in which onNewIntent forwards tags to the presenter.
            waitingForDevice = true;
        });
    }

    @Override
    public void setNfcConnectedState() {
        runOnUiThread(() -> {
            tvHint.setText(R.string.se_personalization_watch_connected_nfc);
            ivSwatchBox.setImageResource(R.drawable.nfc_watch_connected_sp);
            // The cast requires nfc_watch_connected_sp to be an animation drawable; any other
            // drawable type throws ClassCastException here.
            final AnimationDrawable animation = (AnimationDrawable) ivSwatchBox.getDrawable();
            animation.start();
            waitingForDevice = false;
        });
    }

    @Override
    public void setNfcRemoveState() {
        runOnUiThread(() -> {
            tvHint.setText(R.string.se_personalization_watch_remove_hint_nfc);
            ivSwatchBox.setImageResource(R.drawable.nfc_watch_remove_sp);
            waitingForDevice = false;
        });

    }

    @Override
    public void onSeDeviceConnectionFail(int triesLeft, PersonalizationStage personalizationStage) {
        AnalyticsAdapter.onPersonalizationConnectionError();
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivWatchConnectStatus, R.drawable.ic_step_error_sp);
            Utils.stopAnimation(ivWatchConnectStatus);
            vWatchConnectBackground.setBackgroundResource(R.drawable.ic_step_error_sp_background);
            vWatchConnectIcon.setTextColor(errorColor);
        });

        // Any non-zero count, including a negative one, gives a retryable dialog at the failing
        // stage. Only exactly 0 ends the session as terminal.
        if (triesLeft != 0) {
            showError(getString(R.string.se_personalization_watch_not_detected_nfc), personalizationStage, ErrorBuilder.ErrorType.APP, false, true);
        } else {
            showTerminalError();
        }
    }

    @Override
    public void onSeDeviceInitStart() {
        runOnUiThread(() -> {
            tvStageTitle.setText(R.string.se_personalization_initializing_nfc);
            Utils.setDrawableFromResource(this, ivWatchInitStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivWatchInitStatus);
        });
    }

    @Override
    public void onSeDeviceInitFinish(String cardTermsUrl) {
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivWatchInitStatus, R.drawable.ic_step_success_sp);
            Utils.stopAnimation(ivWatchInitStatus);
            vWatchInitBackground.setBackgroundResource(R.drawable.ic_step_success_background_sp);
            vWatchInitIcon.setColorFilter(doneColor, PorterDuff.Mode.SRC_IN);
            vPersonalizationStages.setProgress(90);
            // Waits 3200 ms after the init success state is drawn, then checks terms. Because this
            // goes through the handler, onPause can drop it.
            handler.postDelayed(() -> checkCardTerms(cardTermsUrl), 3200);
        });
    }

    @Override
    public void onSeDeviceInitFail() {
        AnalyticsAdapter.onPersonalizationWatchError();
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivWatchInitStatus, R.drawable.ic_step_error_sp);
            Utils.stopAnimation(ivWatchInitStatus);
            vWatchInitBackground.setBackgroundResource(R.drawable.ic_step_error_sp_background);
            vWatchInitIcon.setColorFilter(errorColor, PorterDuff.Mode.SRC_IN);
            // Init failure offers no retry; it always ends the session through showTerminalError.
            showTerminalError();
        });
    }

    @Override
    public void onExistingCardFound() {
        runOnUiThread(() -> {
            BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
            builder.setTitle(getString(R.string.se_personalization_card_already_exists_title_nfc))
                    .setCancelable(false)
                    .setMessage(R.string.se_personalization_card_already_exists_message_nfc)
                    .setPositiveButton(R.string.yes, (view, dialog1) -> {
                        getPresenter().onDeleteExistingCardPressed();
                        dialog1.cancel();
                    })
                    .setNegativeButton(R.string.no, (view, dialog1) -> {
                        getPresenter().onCancel();
                        dialog1.cancel();
                    });
            // If the activity is already finishing, no dialog can be shown, so the screen exits to
            // the wallet instead. The other dialog builders below follow the same rule.
            if (!this.isFinishing()) {
                builder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    @Override
    public void onFactoryResetRequired() {
        runOnUiThread(() -> {
            BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
            builder.setCancelable(false)
                    .setMessage(R.string.card_reset_required)
                    .setPositiveButton(R.string.yes, (view, dialog1) -> {
                        exitPersonalizationScreen();
                        dialog1.cancel();
                    });
            if (!this.isFinishing()) {
                builder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    protected void showNfcRequiredDialog() {
        runOnUiThread(() -> {
            BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
            builder.setCancelable(false)
                    .setMessage(R.string.enable_nfc_message)
                    .setPositiveButton(R.string.ok, (view, dialog1) -> {
                        // The screen exits to the wallet before the settings page opens, so coming
                        // back from settings lands on the wallet, not here.
                        final Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                        dialog1.cancel();
                        exitPersonalizationScreen();
                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.cancel, (view, dialog1) -> {
                        exitPersonalizationScreen();
                        dialog1.cancel();
                    });
            if (!this.isFinishing()) {
                builder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    @Override
    public void onCreateCardStart() {
        runOnUiThread(() -> {
            tvStageTitle.setText(R.string.se_personalization_create_card);
            Utils.setDrawableFromResource(this, ivCardOperationStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivCardOperationStatus);
        });
    }

    @Override
    public void onCreateCardFinish() {
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivCardOperationStatus, R.drawable.ic_step_success_sp);
            Utils.stopAnimation(ivCardOperationStatus);
            vCardOperationBackground.setBackgroundResource(R.drawable.ic_step_success_background_sp);
            vCardOperationIcon.setColorFilter(doneColor, PorterDuff.Mode.SRC_IN);
            // Card creation success also starts the spinner on the provision row before
            // provisioning is reported.
            vPersonalizationStages.setProgress(180);
            Utils.setDrawableFromResource(this, ivPersonalizeStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivPersonalizeStatus);
        });
    }

    @Override
    public void onCreateCardFail() {
        AnalyticsAdapter.onPersonalizationCardError();
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivCardOperationStatus, R.drawable.ic_step_error_sp);
            Utils.stopAnimation(ivCardOperationStatus);
            vCardOperationBackground.setBackgroundResource(R.drawable.ic_step_error_sp_background);
            vCardOperationIcon.setColorFilter(errorColor, PorterDuff.Mode.SRC_IN);
            // Failing card creation puts the provision row back to not started, since provisioning
            // can no longer follow.
            Utils.setDrawableFromResource(this, ivPersonalizeStatus, R.drawable.ic_step_not_started_sp);
            Utils.stopAnimation(ivPersonalizeStatus);
        });
    }

    @Override
    public void onCardIneligible() {
        // The app name is substituted into the eligibility message through String.format before
        // the terminal error is shown.
        showError(String.format(getString(R.string.card_eligibility_check_error), getString(R.string.app_name_sp)));
        showTerminalError();
    }

    @Override
    public void onCardDeclined() {
        showError(getString(R.string.card_declined));
        showTerminalError();
    }

    @Override
    public void onCardProvisionStart() {
        runOnUiThread(() -> {
            tvStageTitle.setText(R.string.se_personalization_card_provision);
            // Called on the UI thread here, so the nested runOnUiThread in setNfcConnectedState
            // runs right away and clears waitingForDevice before the provision spinner starts.
            setNfcConnectedState();
            Utils.setDrawableFromResource(this, ivPersonalizeStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivPersonalizeStatus);
        });
    }

    @Override
    public void onCardProvisionFail(String message, boolean canRetry) {
        AnalyticsAdapter.onPersonalizationCardProvisionError();
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivPersonalizeStatus, R.drawable.ic_step_error_sp);
            Utils.stopAnimation(ivPersonalizeStatus);
            vPersonalizeBackground.setBackgroundResource(R.drawable.ic_step_error_sp_background);
            vPersonalizeIcon.setTextColor(errorColor);
            // "DECLINED" is matched case-sensitively. "NFC_APDU_FAILED" is matched
            // case-insensitively and gives a retryable dialog only when canRetry is true. Every
            // other message falls back to the generic invalid-card dialog, whose OK cancels.
            if ("DECLINED".equals(message)) {
                showError(getString(R.string.card_declined));
            } else if ("NFC_APDU_FAILED".equalsIgnoreCase(message) && canRetry) {
                showError(getString(R.string.se_personalization_watch_not_detected_nfc), PersonalizationStage.CARD_PROVISION, ErrorBuilder.ErrorType.APP, false, true);
            } else {
                showError(getString(R.string.card_invalid));
            }
        });
    }

    @Override
    public void onPersonalizationFinish(Parcelable card, boolean needVerification, String provider) {
        AnalyticsAdapter.onPersonalizationSuccess();
        AnalyticsAdapter.onActivatedByPhone();
        // State is stored before the UI update is posted, so back and leave-hint handling see the
        // success right away.
        resultCard = card;
        this.needVerification = needVerification;
        this.provider = provider;
        personalized = true;
        runOnUiThread(() -> {
            Utils.setDrawableFromResource(this, ivPersonalizeStatus, R.drawable.ic_step_success_sp);
            Utils.stopAnimation(ivPersonalizeStatus);
            vPersonalizeBackground.setBackgroundResource(R.drawable.ic_step_success_background_sp);
            vPersonalizeIcon.setTextColor(doneColor);
            ivStatus.setImageResource(R.drawable.ic_step_success_sp);
            ivSwatchBox.setImageResource(R.drawable.nfc_watch_remove_sp);
            vPersonalizationStages.setProgress(270);
            btnContinue.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            setHint(R.string.se_personalization_watch_remove_hint_nfc);
            // The rating prompt appears only when no further verification is needed, and
            // showAppRatingDialog limits it to once.
            if (!needVerification) {
                showAppRatingDialog();
            }
        });
    }

    private void showAppRatingDialog() {
        final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored boolean makes the prompt show at most once per preferences store. commit writes
        // it synchronously before continuing.
        final boolean ratingShown = shared.getBoolean(KEY_APP_RATING, false);

        if (!ratingShown) {
            new AppRating.Builder(this)
                    .setRatingThreshold(RatingThreshold.FOUR)
                    .showNow();

            final SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean(KEY_APP_RATING, true);
            editor.commit();
        }
    }

    @Override
    public void onError(String message, PersonalizationStage stage) {
        // A message equal to the cloud API's unknown-error text, ignoring case, turns on the
        // send-log button and the generic error description. Every server error is offered as
        // retryable.
        boolean unknownError = message.equalsIgnoreCase(CloudApiUnknownError.getErrorMessage());
        showError(message, stage, ErrorBuilder.ErrorType.TSP, unknownError, true);
    }

    @Override
    protected void sendErrorReport(String errorSubject, String errorDescription) {
        // With log files, they are attached to a multi-send intent. From Android N on they are
        // shared through FileProvider content URIs under the package name plus ".provider", with
        // read permission granted; earlier versions use plain file URIs. Without logs, a mailto
        // URI carries the encoded address, subject and body.
        final List<File> logFiles = LogUtils.getLastLogFiles();
        final Intent intent;
        if (!logFiles.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            ArrayList<Uri> files = new ArrayList<>(logFiles.size());
            Uri uri;
            for (File file : logFiles) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                files.add(uri);
            }
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(CountryUtils.getSupportEmailRes())});
            intent.putExtra(Intent.EXTRA_SUBJECT, errorSubject);
            intent.putExtra(Intent.EXTRA_TEXT, errorDescription);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        } else {
            final String uriText = String.format("mailto:%s?subject=%s&body=%s", Uri.encode(getString(CountryUtils.getSupportEmailRes())), Uri.encode(errorSubject), Uri.encode(errorDescription));
            final Uri uri = Uri.parse(uriText);
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        }

        // The chooser opens only if some app can handle the intent; the flag is set first so the
        // move to that app does not cancel personalization. Otherwise a message reports that no
        // app is available.
        if (intent.resolveActivity(getPackageManager()) != null) {
            sendingLogsRequested.set(true);
            startActivity(Intent.createChooser(intent, getString(R.string.support_email_chooser_title)));
        } else {
            showMessage(getString(R.string.no_applications_to_handle));
        }
    }

    private void showError(String message, PersonalizationStage personalizationStage, ErrorBuilder.ErrorType errorType, boolean hasLog, boolean isRetriable) {

        LogUtils.e(message);
        String desc;

        // With logs, the shown text is a fixed description rather than the raw message: the
        // token-declined text for "DECLINED" in any case, otherwise the generic error text with
        // its link brackets removed. Without logs, the message is shown as given.
        if (hasLog) {
            if (message.equalsIgnoreCase("DECLINED")) {
                desc = getString(R.string.se_token_declined);
            } else {
                desc = getString(R.string.se_personalization_error_nfc)
                        .replace("[", "")
                        .replace("]", "");
            }
        } else {
            desc = message;
        }

        runOnUiThread(() -> {
            BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
            builder.setTitle(getString(R.string.error)).setCancelable(false).setMessage(desc)
                    .setNegativeButton(R.string.cancel, (view, dialog) -> {
                        getPresenter().onCancel();
                        dialog.cancel();
                    });

            if (hasLog) {
                builder.setNeutralButton(R.string.send_log, (view, dialog) -> {
                    ErrorBuilder errBuilder = new ErrorBuilder()
                            .setType(errorType)
                            .setError(message)
                            .setErrorDescription(desc)
                            .setCurrentAction(currentAction)
                            .setUserId(FirebaseController.getInstance().getFirebaseUserId());
                    // The report uses the raw message as the error and the shown text as its
                    // description, plus the current action and user id.
                    sendErrorReport(errBuilder.composeEmailSubject(), errBuilder.composeEmailDescription());
                });
            }

            if (isRetriable) {
                builder.setPositiveButton(R.string.retry, (view, dialog) -> {
                    AnalyticsAdapter.onPersonalizationRetried();
                    // The failing stage's row is reset before the presenter retries, so that
                    // stage's start callback draws on a clean row.
                    resetViews(personalizationStage);
                    getPresenter().onRetryClicked(personalizationStage);
                    dialog.cancel();
                });
            }
            // Any open dialog is hidden before this one is shown, keeping a single dialog in the
            // shared field.
            if (!this.isFinishing()) {
                hideDialog();
                dialog = builder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    private void showError(String message) {
        // Plain error dialog with a single OK button that cancels personalization through the
        // presenter.
        runOnUiThread(() -> {
            final BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
            builder.setTitle(getString(R.string.error))
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, (view, dialog) -> {
                        getPresenter().onCancel();
                        dialog.cancel();
                    });
            if (!this.isFinishing()) {
                hideDialog();
                dialog = builder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    private void showTerminalError() {
        // The flag and presenter notice are set at once; the visual change is posted. After this,
        // cancelling skips the confirmation prompt.
        terminalError = true;
        getPresenter().onTerminalError();

        runOnUiThread(() -> {
            ivStatus.setImageResource(R.drawable.ic_step_error_sp);
            ivSwatchBox.setImageResource(R.drawable.nfc_watch_remove_sp);

            final String message = getString(R.string.se_personalization_error_nfc);
            // The error string marks its link text with square brackets. For "ab[cd]e", "[" is at
            // 2 and "]" is at 5; the shown text "abcde" has "cd" at 2 to 4, which is why the end
            // is spanEnd - 1 once "[" is removed. This relies on "[" coming before "]".
            int spanStart = message.indexOf("[");
            int spanEnd = message.indexOf("]");
            String desc = message.replace("[", "").replace("]", "");

            // SPANNABLE buffer type makes getText return a Spannable that the spans below can be
            // attached to; setMovementMethod makes the link clickable.
            tvHint.setText(desc, TextView.BufferType.SPANNABLE);

            if (spanEnd != -1 && spanStart != -1) {
                tvHint.setMovementMethod(LinkMovementMethod.getInstance());
                Spannable span = (Spannable) tvHint.getText();

                ClickableSpan sendLogLink = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The link sends a TSP report with no error text, only the current action
                        // and user id.
                        ErrorBuilder errBuilder = new ErrorBuilder()
                                .setType(ErrorBuilder.ErrorType.TSP)
                                .setError(null)
                                .setErrorDescription(null)
                                .setCurrentAction(currentAction)
                                .setUserId(FirebaseController.getInstance().getFirebaseUserId());
                        sendErrorReport(errBuilder.composeEmailSubject(), errBuilder.composeEmailDescription());
                    }
                };
                span.setSpan(sendLogLink, spanStart, spanEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new UnderlineSpan(), spanStart, spanEnd - 1, 0);
                span.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd - 1, 0);
            }
        });
    }

    private void showNetworkConnectionLossDialog() {
        // The reference is overwritten on each disconnect, so hideNetworkConnectionLossDialog
        // dismisses only the most recent dialog.
        connectionDialog = new BaseDialogBuilder(this, true)
                .setMessage(R.string.check_internet_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (view, dialog) -> {
                    exitPersonalizationScreen();
                    dialog.cancel();
                }).show();
    }

    private void hideNetworkConnectionLossDialog() {
        if (connectionDialog != null && connectionDialog.isShowing()) {
            connectionDialog.dismiss();
        }
    }

    private void setHint(int stringId) {
        tvHint.setText(stringId);
    }

    /**
     * Returns only the given stage's row to not started and puts the hint back to the tap prompt.
     * Rows of other stages keep their state, and stages not listed in the switch change only the
     * hint.
     */
    void resetViews(PersonalizationStage personalizationStage) {
        LogUtils.i("Retry on stage: " + personalizationStage);
        setHint(R.string.se_personalization_device_prompt_nfc);

        switch (personalizationStage) {
            case CONNECT_SE:
                Utils.setDrawableFromResource(this, ivWatchConnectStatus, R.drawable.ic_step_not_started_sp);
                Utils.stopAnimation(ivWatchConnectStatus);
                vWatchConnectBackground.setBackgroundResource(R.drawable.ic_step_not_started_background_sp);
                vWatchConnectIcon.setTextColor(inactiveColor);
                break;
            case INIT_SE:
                Utils.setDrawableFromResource(this, ivWatchInitStatus, R.drawable.ic_step_not_started_sp);
                Utils.stopAnimation(ivWatchInitStatus);
                vWatchInitBackground.setBackgroundResource(R.drawable.ic_step_not_started_background_sp);
                vWatchInitIcon.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            case CREATE_CARD:
                Utils.setDrawableFromResource(this, ivCardOperationStatus, R.drawable.ic_step_not_started_sp);
                Utils.stopAnimation(ivCardOperationStatus);
                vCardOperationBackground.setBackgroundResource(R.drawable.ic_step_not_started_background_sp);
                vCardOperationIcon.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            case CARD_PROVISION:
                Utils.setDrawableFromResource(this, ivPersonalizeStatus, R.drawable.ic_step_not_started_sp);
                Utils.stopAnimation(ivPersonalizeStatus);
                vPersonalizeBackground.setBackgroundResource(R.drawable.ic_step_not_started_background_sp);
                vPersonalizeIcon.setTextColor(inactiveColor);
                break;
        }
    }

    private void showCancelPersonalizationDialog() {
        // After a terminal error there is nothing to confirm, so the timer is stopped and the
        // presenter cancels at once. Otherwise the user must confirm, and No simply closes the
        // prompt.
        if (terminalError) {
            LogUtils.i("Auto-cancel (terminal error)");
            stopNfcTimer();
            getPresenter().onCancel();
        } else {
            LogUtils.i("Cancel prompt");
            BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
            builder.setMessage(getString(R.string.reader_personalization_cancel))
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (view, dialog1) -> dialog1.cancel())
                    .setPositiveButton(R.string.cancel, (view, dialog1) -> {
                                stopNfcTimer();
                                getPresenter().onCancel();
                                dialog1.cancel();
                            }
                    );
            builder.show();
        }
    }

    private void checkCardTerms(Parcelable card, boolean needAcceptTerms) {
        if (needAcceptTerms) {
            termsRequested = true;
            final Intent intent = new Intent(this, CardTermsSpActivity.class);
            if (card != null) {
                intent.putExtra(EXTRA_CARD, card);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final ActivityOptionsCompat options;
                if (ivLogo != null) {
                    options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(this, ivLogo, ivLogo.getTransitionName());
                } else {
                    options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(this);
                }

                startActivityForResult(intent, REQUEST_CARD_TERMS, options.toBundle());
            } else {
                startActivityForResult(intent, REQUEST_CARD_TERMS);
            }
        } else {
            getPresenter().onTermsAccepted(card);
        }
    }

    /**
     * Runs after the delay from onSeDeviceInitFinish and does nothing once the activity is
     * finishing. A null URL means no terms to show, so acceptance is reported right away with the
     * current time; otherwise the terms screen opens and returns through onActivityResult.
     */
    private void checkCardTerms(String url) {
        if (isFinishing()) {
            return;
        }

        if (url != null) {
            termsRequested = true;
            final Intent intent = new Intent(this, CardTermsSpActivity.class);
            intent.putExtra(EXTRA_CARD_TERMS_URL, url);
            // On Lollipop and later, the logo is shared into the terms screen when present,
            // otherwise a plain scene transition is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final ActivityOptionsCompat options;
                if (ivLogo != null) {
                    options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(this, ivLogo, ivLogo.getTransitionName());
                } else {
                    options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(this);
                }

                startActivityForResult(intent, REQUEST_CARD_TERMS, options.toBundle());
            } else {
                startActivityForResult(intent, REQUEST_CARD_TERMS);
            }
        } else {
            getPresenter().onTermsAccepted(System.currentTimeMillis());
        }
    }

    private void exitPersonalizationScreen() {
        // Returns to the wallet with a cleared task, passing back the original card when there is
        // one and tagging the return as a cancel. It finishes after the transition so the return
        // animation can play.
        final Intent intent = new Intent(this, WalletSpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (newCardInfo != null) {
            intent.putExtra(EXTRA_CARD, newCardInfo);
        }
        intent.putExtra(EXTRA_WALLET_REQUEST_CODE, REQUEST_WALLET_AFTER_CANCEL);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onCancelStart() {
        // The presenter brackets its cancel work with these two calls; the loading indicator stays
        // up until onCancelFinish leaves the screen.
        showLoading(getString(R.string.se_personalization_cancelling));
    }

    @Override
    public void onCancelFinish() {
        hideLoading();
        exitPersonalizationScreen();
    }

    private void setUpAnimation() {
        // Transitions need Lollipop or later; older versions keep the default window animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Inflate transitions to apply
            Transition slideTrans = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition fadeTrans = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);

            // Change the transitions on the incoming/outgoing Activity
            slideTrans.excludeTarget(R.id.title_view, true);
            slideTrans.excludeTarget(R.id.toolbar, true);
            slideTrans.excludeTarget(R.id.logo_view, true);
            fadeTrans.addTarget(R.id.title_view);

            TransitionSet fwdTransitionSet = new TransitionSet();
            fwdTransitionSet.addTransition(slideTrans).addTransition(fadeTrans);
            getWindow().setEnterTransition(fwdTransitionSet);

            // The return transition reuses the same title fade alongside its own slide, with the
            // same three views excluded.
            Transition backTrans = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            backTrans.excludeTarget(R.id.title_view, true);
            backTrans.excludeTarget(R.id.toolbar, true);
            backTrans.excludeTarget(R.id.logo_view, true);
            TransitionSet backTransitionSet = new TransitionSet();
            backTransitionSet.addTransition(backTrans).addTransition(fadeTrans);
            getWindow().setReturnTransition(backTransitionSet);
        }
    }
}
