/*
 * Shows the progress of a card personalization through a reader box and turns presenter callbacks
 * into screen changes. onCreate injects the presenter, binds the views, attaches the presenter and
 * then calls setUp, so the views exist before the first callback. When a stage starts, its
 * indicator spins. When it finishes, the step is marked done and the arc progress moves on. When
 * it fails, the step is marked failed and the screen opens a retry dialog, an exit dialog or the
 * terminal state. View work is wrapped in runOnUiThread, so callbacks may arrive off the main
 * thread, and every way out leads to the wallet in a cleared task.
 */
package com.garvavel.screens.device_personalization;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.network.ConnectivityReceiver;
import com.garvavel.screens.card_terms.CardTermsSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.ErrorBuilder;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.ArcProgressBar;
import com.garvavel.widget.BaseDialogBuilder;

/**
 * Sp screen of the personalization over the Bluetooth reader box: the same flow as the Wz box
 * screen, shown with the Sp stage views of the NFC screen.
 */
public abstract class BasePersonalizationBTSpActivity extends MenuActivity implements PersonalizationBTMvpView {

    @BindView(R.id.personalization_status_view)
    ImageView ivStatus;
    @BindView(R.id.personalization_state_title_view)
    TextView tvStageTitle;
    @BindView(R.id.device_box_view)
    ImageView ivSwatchBox;
    @BindView(R.id.watch_connect_status_view)
    ImageView ivWatchConnectStatus;
    @BindView(R.id.watch_init_status_view)
    ImageView ivWatchInitStatus;
    @BindView(R.id.card_operation_status_view)
    ImageView ivCardOperationStatus;
    @BindView(R.id.se_personalize_status_view)
    ImageView ivPersonalizeStatus;
    @BindView(R.id.watch_connect_hint_view)
    ImageView vWatchConnectBackground;
    @BindView(R.id.watch_init_hint_view)
    ImageView vWatchInitBackground;
    @BindView(R.id.card_operation_hint_view)
    ImageView vCardOperationBackground;
    @BindView(R.id.se_personalize_hint_view)
    ImageView vPersonalizeBackground;
    @BindView(R.id.personalization_stages_view)
    ArcProgressBar vPersonalizationStages;
    @BindView(R.id.watch_connect_icon_view)
    TextView vWatchConnectIcon;
    @BindView(R.id.watch_init_icon_view)
    ImageView vWatchInitIcon;
    @BindView(R.id.card_operation_icon_view)
    ImageView vCardOperationIcon;
    @BindView(R.id.se_personalize_icon_view)
    TextView vPersonalizeIcon;
    @BindView(R.id.hint_view)
    TextView tvHint;
    @BindView(R.id.cancel_personalize_button)
    AppCompatButton btnCancel;
    @BindView(R.id.next_button)
    AppCompatButton btnContinue;

    /**
     * Step colors, read in setUp: inactive for a reset step, done and error for finished and
     * failed steps.
     */
    private int inactiveColor;
    private int doneColor;
    private int errorColor;
    /**
     * Bound to the main looper; onStop drops every callback and message still queued on it.
     */
    private Handler handler;
    /**
     * Holds only the offline dialog. Error dialogs go to the inherited dialog field, so the two
     * are hidden separately.
     */
    private Dialog connectionDialog;
    /**
     * Registered in setUp and unregistered in onDestroy.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Set by onReaderNameGet and formatted into the device-connect errors; it also goes to
     * analytics on success. Empty until set.
     */
    private String readerName = "";
    private boolean needVerification = true;
    /**
     * Null until onPersonalizationFinish, so the continue path sends a card only after success;
     * needVerification is sent only together with it.
     */
    private Parcelable resultCard;
    private String provider;
    /**
     * Set by showTerminalError and never cleared in this class. Once it is true, cancel exits
     * without asking.
     */
    private boolean terminalError = false;
    /**
     * Both come from the launching intent in setUp and are handed back to the wallet on exit.
     */
    protected SeDevice seDevice;
    protected Parcelable newCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalization_box_sp);

        handler = new Handler(Looper.getMainLooper());
        // Keeps the display on while this screen is shown, so it does not sleep during the stages.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: the presenter must exist before getPresenter is used, and views are bound
        // before onAttach so that callbacks find them.
        injectPresenter();
        setUnbinder(ButterKnife.bind(this));
        getPresenter().onAttach(this);
        setUp();
    }

    @Override
    public void onDestroy() {
        // The offline dialog is dismissed before the window goes away, so it does not leak. The
        // receiver registered in setUp is then unregistered.
        hideConnectionLossDialog();
        unregisterReceiver(connectivityReceiver);
        // Detached so the presenter stops calling back into a destroyed screen.
        getPresenter().onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        // currentAction is inherited and goes into the error report built by the send-log button.
        currentAction = "device personalization";

        connectivityReceiver = new ConnectivityReceiver(this, new ConnectivityReceiver.Callback() {
            @Override
            public void onConnected() {
                hideConnectionLossDialog();
                // The presenter learns that the connection is back only after the blocking dialog
                // is gone.
                getPresenter().onNetworkConnectionRestored();
            }

            @Override
            public void onDisconnected() {
                showConnectionLossDialog();
            }
        });
        // CONNECTIVITY_ACTION broadcasts drive the two callbacks above.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        inactiveColor = ContextCompat.getColor(this, R.color.colorInactiveSp);
        doneColor = ContextCompat.getColor(this, R.color.colorActiveSp);
        errorColor = ContextCompat.getColor(this, R.color.colorOfflineSp);

        // Either extra may be missing; exitPersonalizationScreen then simply leaves it out.
        newCardInfo = getIntent().getParcelableExtra("_card");
        seDevice = getIntent().getParcelableExtra("_se_device");
    }

    @OnClick(R.id.cancel_personalize_button)
    public void onCancelPersonalizationClick() {
        showCancelPersonalizationDialog();
    }

    @OnClick(R.id.next_button)
    public void onConfirmPersonalizationClick() {
        Intent intent = new Intent(this, WalletSpActivity.class);
        // NEW_TASK with CLEAR_TASK leaves the wallet as the only activity, so back cannot return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The confirm path uses REQUEST_NEW_CARD, while every exit path uses
        // REQUEST_RETRY_ADD_CARD.
        intent.putExtra("_wallet_request_code", Constants.REQUEST_NEW_CARD);
        if (resultCard != null) {
            intent.putExtra("_card", resultCard);
            intent.putExtra("_card_need_verification", needVerification);
        }
        // A null or empty provider is left out of the intent.
        if (provider != null && !provider.isEmpty())
            intent.putExtra("_provider", provider);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the terms request and the Bluetooth-enable request are handled here; other results
        // only reach the base class.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_TERMS_CONDITIONS) {
                // With RESULT_OK the data intent is read, so it must not be null. On acceptance
                // the timestamp extra is passed on, or -1 when that extra is absent.
                if (data.getBooleanExtra("_card_terms_key", false)) {
                    getPresenter().onTermsAccepted(data.getLongExtra("_card_terms_ts_key", -1));
                } else {
                    // A decline fails the card step and ends the flow, the same as cancelling the
                    // terms screen below.
                    getPresenter().onTermsDeclined();
                    onCreateCardFail();
                    showTerminalError();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == Constants.REQUEST_TERMS_CONDITIONS) {
                getPresenter().onTermsDeclined();
                onCreateCardFail();
                showTerminalError();
            } else if (requestCode == Constants.REQUEST_ENABLE_BT) {
                // Refusing to turn Bluetooth on ends the flow with the error hint and no dialog.
                showTerminalError();
            }
        }
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            // A null token removes every pending callback and message, not just one.
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    //region MvpView implementation
    @Override
    public void onReaderNameGet(String name) {
        readerName = name;
    }

    @Override
    public void onReaderConnectionStart() {
        // Starts the spinner on the connect step. That indicator is shared with the device
        // connection and is marked done only in onSeDeviceConnectionFinish.
        runOnUiThread(() -> {
            tvStageTitle.setText(R.string.se_personalization_reader_connect);
            Utils.setDrawableFromResource(this, ivWatchConnectStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivWatchConnectStatus);
        });
    }

    /**
     * Left empty because the reader and the device share one connect indicator, which
     * onSeDeviceConnectionFinish completes.
     */
    @Override
    public void onReaderConnectionFinish() {
    }

    @Override
    public void onReaderConnectionFail(PersonalizationStage stage) {
        // Analytics are logged on the calling thread; only the view changes are posted.
        AnalyticsAdapter.onPersonalizationConnectionError();
        runOnUiThread(() -> {
            // Only a RECONNECT_READER failure is terminal; the other stages get a retryable
            // dialog, as on the Wz screen.
            boolean isConnectionError = stage.equals(PersonalizationStage.CONNECT_READER) || stage.equals(PersonalizationStage.RECONNECT_READER);
            if (isConnectionError) {
                setStepFailed(ivWatchConnectStatus, vWatchConnectBackground);
                vWatchConnectIcon.setTextColor(errorColor);
                if (stage.equals(PersonalizationStage.CONNECT_READER)) {
                    showError(getString(R.string.reader_connect_error), stage, ErrorBuilder.ErrorType.APP, false, true);
                } else {
                    showTerminalError();
                }
            } else {
                // For other stages the indicators stay as they are, and the user only gets the
                // retry dialog.
                showError(getString(R.string.reader_connect_error), stage, ErrorBuilder.ErrorType.APP, false, true);
            }
        });
    }

    @Override
    public void onSeDeviceConnectionStart() {
        runOnUiThread(() -> tvStageTitle.setText(R.string.se_personalization_watch_connect));
    }

    @Override
    public void onSeDeviceConnectionFinish() {
        runOnUiThread(() -> {
            setStepDone(ivWatchConnectStatus, vWatchConnectBackground);
            vWatchConnectIcon.setTextColor(doneColor);
            // Arc progress after each finished stage: 0 here, then 90 after init, 180 after card
            // creation and 270 at the end.
            vPersonalizationStages.setProgress(0);
        });
    }

    /**
     * 2 - first try,
     * 1 - second try,
     * otherwise - terminal error
     */
    @Override
    public void onSeDeviceConnectionFail(int attemptsLeft, PersonalizationStage stage) {
        AnalyticsAdapter.onPersonalizationConnectionError();
        runOnUiThread(() -> {
            setStepFailed(ivWatchConnectStatus, vWatchConnectBackground);
            vWatchConnectIcon.setTextColor(errorColor);
        });
        // The message is formatted with readerName, which is still empty if onReaderNameGet has
        // not run. showError posts its own dialog, so it is called outside the UI block.
        if (attemptsLeft == 2) {
            showError(String.format(getString(R.string.se_connect_error), readerName),
                    stage, ErrorBuilder.ErrorType.APP, false, true);
        } else if (attemptsLeft == 1) {
            showError(String.format(getString(R.string.se_connect_repeat_error), readerName),
                    stage, ErrorBuilder.ErrorType.APP, false, true);
        } else {
            showTerminalError();
        }
    }

    @Override
    public void onSeDeviceInitStart() {
        runOnUiThread(() -> {
            tvStageTitle.setText(R.string.se_personalization_initializing);
            Utils.setDrawableFromResource(this, ivWatchInitStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivWatchInitStatus);
        });
    }

    @Override
    public void onSeDeviceInitFinish() {
        runOnUiThread(() -> {
            setStepDone(ivWatchInitStatus, vWatchInitBackground);
            vWatchInitIcon.setColorFilter(doneColor, PorterDuff.Mode.SRC_IN);
            vPersonalizationStages.setProgress(90);
        });
    }

    @Override
    public void onSeDeviceInitFail() {
        AnalyticsAdapter.onPersonalizationWatchError();
        runOnUiThread(() -> {
            setStepFailed(ivWatchInitStatus, vWatchInitBackground);
            vWatchInitIcon.setColorFilter(errorColor, PorterDuff.Mode.SRC_IN);
            // A failed device init is terminal: no retry dialog is offered.
            showTerminalError();
        });
    }

    @Override
    public void onExistingCardFound() {
        runOnUiThread(() -> {
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, true);
            dialogBuilder.setTitle(getString(R.string.card_already_exists))
                    .setCancelable(false)
                    .setMessage(R.string.card_existing_delete_confirmation)
                    .setPositiveButton(R.string.yes, (view, dialog) -> {
                        // Yes lets the presenter delete the existing card; no leaves the screen.
                        getPresenter().onDeleteExistingCardPressed();
                        dialog.cancel();
                    })
                    .setNegativeButton(R.string.no, (view, dialog) -> {
                        exitPersonalizationScreen();
                        dialog.cancel();
                    });
            // If the activity is already finishing, no dialog is shown and the screen is left at
            // once.
            if (!isFinishing()) {
                dialogBuilder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    @Override
    public void onFactoryResetRequired() {
        runOnUiThread(() -> {
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, true);
            dialogBuilder.setCancelable(false)
                    .setMessage(R.string.card_reset_required)
                    .setPositiveButton(R.string.yes, (view, dialog) -> {
                        // The only button leaves the screen; the flow cannot go on from here.
                        exitPersonalizationScreen();
                        dialog.cancel();
                    });
            if (!isFinishing()) {
                dialogBuilder.show();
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
    public void onCreateCardFinish(String termsUrl) {
        runOnUiThread(() -> {
            setStepDone(ivCardOperationStatus, vCardOperationBackground);
            vCardOperationIcon.setColorFilter(doneColor, PorterDuff.Mode.SRC_IN);
            vPersonalizationStages.setProgress(180);
            // Terms are checked only after the card step is drawn as done.
            checkCardTerms(termsUrl);
        });
    }

    @Override
    public void onCreateCardFail() {
        AnalyticsAdapter.onPersonalizationCardError();
        runOnUiThread(() -> {
            // Only marks the step failed. The dialog or the terminal state comes from the caller,
            // as in the terms-decline path.
            setStepFailed(ivCardOperationStatus, vCardOperationBackground);
            vCardOperationIcon.setColorFilter(errorColor, PorterDuff.Mode.SRC_IN);
        });
    }

    @Override
    public void onCardIneligible() {
        // The OK dialog exits, while showTerminalError tells the presenter at once and sets the
        // error hint.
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
            Utils.setDrawableFromResource(this, ivPersonalizeStatus, R.drawable.ic_progress_sp);
            Utils.setRotateAnimation(this, ivPersonalizeStatus);
        });
    }

    @Override
    public void onCardProvisionFail(String errorCode) {
        AnalyticsAdapter.onPersonalizationCardProvisionError();
        runOnUiThread(() -> {
            setStepFailed(ivPersonalizeStatus, vPersonalizeBackground);
            vPersonalizeIcon.setTextColor(errorColor);
            // "DECLINED" gives the declined text. Any other code, null included, gives the
            // invalid-card text, and no retry is offered either way.
            String message = "DECLINED".equals(errorCode) ?
                    getString(R.string.card_declined) : getString(R.string.card_invalid);
            showError(message);
        });
    }

    @Override
    public void onPersonalizationFinish(Parcelable cardInfo, boolean needCardVerification, String providerString) {
        AnalyticsAdapter.onPersonalizationSuccess();
        AnalyticsAdapter.onActivatedByStore(readerName);
        // The results are stored before the UI block runs, so they are set by the time the
        // continue button becomes visible.
        resultCard = cardInfo;
        needVerification = needCardVerification;
        provider = providerString;
        runOnUiThread(() -> {
            setStepDone(ivPersonalizeStatus, vPersonalizeBackground);
            vPersonalizeIcon.setTextColor(doneColor);
            ivStatus.setImageResource(R.drawable.ic_step_success_sp);
            vPersonalizationStages.setProgress(270);
            // Continue replaces cancel, so from here the user can only go forward to the wallet.
            btnContinue.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            setHint(R.string.se_personalize_success);
        });
    }

    @Override
    public void onError(String description, PersonalizationStage stage) {
        // Presenter errors count as unknown: the generic message is shown, a send-log button is
        // added and retry is offered.
        showError(description, stage, ErrorBuilder.ErrorType.TSP, true, true);
    }
    //endregion

    /**
     * Shows general error. If retry is available also shows 'Retry' button which resets
     * the views to the failed stage and retries it.
     */
    private void showError(String error, PersonalizationStage stage, ErrorBuilder.ErrorType type,
                           boolean isUnknownError, boolean isRetryAvailable) {
        LogUtils.e(error);
        // For unknown errors the raw text is kept only for the log and the report; the user sees
        // the generic message.
        String message = isUnknownError ? getString(R.string.se_personalization_error) : error;
        runOnUiThread(() -> {
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, true);
            dialogBuilder.setTitle(getString(R.string.error))
                    .setCancelable(false)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, (view, dialog) -> {
                        exitPersonalizationScreen();
                        dialog.cancel();
                    });
            if (isUnknownError) {
                // The send-log button does not cancel the dialog, so retry and cancel stay
                // available after sending.
                dialogBuilder.setNeutralButton(R.string.send_log, (view, dialog) -> {
                    ErrorBuilder errorBuilder = new ErrorBuilder()
                            .setType(type)
                            .setError(error)
                            .setErrorDescription(message)
                            .setCurrentAction(currentAction)
                            .setUserId(FirebaseController.getInstance().getFirebaseUserId());
                    sendErrorReport(errorBuilder.composeEmailSubject(), errorBuilder.composeEmailDescription());
                });
            }
            if (isRetryAvailable) {
                dialogBuilder.setPositiveButton(R.string.retry, (view, dialog) -> {
                    AnalyticsAdapter.onPersonalizationRetried();
                    // The stage's indicator is reset before the presenter retries it, so the
                    // retried stage starts drawing on a clean step.
                    resetViews(stage);
                    getPresenter().onRetryClicked(stage);
                    dialog.cancel();
                });
            }
            if (!isFinishing()) {
                // Any earlier error dialog is hidden first, so at most one is open through the
                // inherited dialog field.
                hideDialog();
                dialog = dialogBuilder.show();
            } else {
                // A finishing activity cannot show the dialog, so the screen is left directly.
                exitPersonalizationScreen();
            }
        });
    }

    /**
     * Shows card creation errors like declined card or ineligibility
     */
    private void showError(String error) {
        runOnUiThread(() -> {
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, true);
            dialogBuilder.setTitle(getString(R.string.error))
                    .setCancelable(false)
                    .setMessage(error)
                    .setPositiveButton(R.string.ok, (view, dialog) -> {
                        // The only button exits; these errors offer no retry.
                        exitPersonalizationScreen();
                        dialog.cancel();
                    });
            if (!isFinishing()) {
                hideDialog();
                dialog = dialogBuilder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    /**
     * Marks the personalization as finally failed, notifies the presenter and shows the error hint.
     */
    private void showTerminalError() {
        terminalError = true;
        // The presenter is told at once, on the calling thread; only the status icon and the hint
        // are posted.
        getPresenter().onTerminalError();
        runOnUiThread(() -> {
            ivStatus.setImageResource(R.drawable.ic_step_error_sp);
            setHint(R.string.se_personalize_error);
        });
    }

    private void showConnectionLossDialog() {
        // Not cancelable, so the user either waits for onConnected to hide it or presses cancel to
        // leave.
        connectionDialog = new BaseDialogBuilder(this, true)
                .setMessage(R.string.check_internet_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (view, dialog) -> {
                    exitPersonalizationScreen();
                    dialog.cancel();
                })
                .show();
    }

    private void hideConnectionLossDialog() {
        // Dismissed only while it is still showing, so a repeated connect event does nothing.
        if (connectionDialog != null && connectionDialog.isShowing())
            connectionDialog.dismiss();
    }

    private void setHint(int resId) {
        tvHint.setText(resId);
    }

    private void setStepDone(ImageView status, ImageView background) {
        Utils.setDrawableFromResource(this, status, R.drawable.ic_step_success_sp);
        // The rotation set when the stage started is stopped, so the done icon does not keep
        // spinning.
        Utils.stopAnimation(status);
        background.setBackgroundResource(R.drawable.ic_step_success_background_sp);
    }

    private void setStepFailed(ImageView status, ImageView background) {
        Utils.setDrawableFromResource(this, status, R.drawable.ic_step_error_sp);
        Utils.stopAnimation(status);
        background.setBackgroundResource(R.drawable.ic_step_error_sp_background);
    }

    private void setStepNotStarted(ImageView status, ImageView background) {
        Utils.setDrawableFromResource(this, status, R.drawable.ic_step_not_started_sp);
        // Used on retry, so the step looks as it did before it started.
        Utils.stopAnimation(status);
        background.setBackgroundResource(R.drawable.ic_step_not_started_background_sp);
    }

    /**
     * Returns the retried stage's indicator to the not-started look, leaving the other stages as
     * they are.
     */
    void resetViews(PersonalizationStage stage) {
        LogUtils.i("Retry on stage: " + stage);
        setHint(R.string.se_personalize_hint);
        // CONNECT_READER and CONNECT_SE share the connect step. Stages not listed, such as
        // RECONNECT_READER, only get the hint reset.
        switch (stage) {
            case CONNECT_READER:
            case CONNECT_SE:
                setStepNotStarted(ivWatchConnectStatus, vWatchConnectBackground);
                // The connect and provision icons are text views recolored by text color; the init
                // and card icons are images and use a color filter instead.
                vWatchConnectIcon.setTextColor(inactiveColor);
                break;
            case INIT_SE:
                setStepNotStarted(ivWatchInitStatus, vWatchInitBackground);
                vWatchInitIcon.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            case CREATE_CARD:
                setStepNotStarted(ivCardOperationStatus, vCardOperationBackground);
                vCardOperationIcon.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            case CARD_PROVISION:
                setStepNotStarted(ivPersonalizeStatus, vPersonalizeBackground);
                vPersonalizeIcon.setTextColor(inactiveColor);
                break;
        }
    }

    private void showCancelPersonalizationDialog() {
        // After a terminal error there is nothing left to cancel, so the confirmation is skipped.
        if (terminalError) {
            exitPersonalizationScreen();
        } else {
            // No only closes this dialog; cancel leaves the screen.
            new BaseDialogBuilder(this, true)
                    .setMessage(getString(R.string.reader_personalization_cancel))
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (view, dialog) -> dialog.cancel())
                    .setPositiveButton(R.string.cancel, (view, dialog) -> {
                        exitPersonalizationScreen();
                        dialog.cancel();
                    })
                    .show();
        }
    }

    /**
     * A null termsUrl means there are no terms to accept; acceptance is then reported at once with
     * the current time.
     */
    private void checkCardTerms(String termsUrl) {
        if (termsUrl != null) {
            Intent intent = new Intent(this, CardTermsSpActivity.class);
            intent.putExtra("_card_terms_url", termsUrl);
            // The terms screen answers through onActivityResult under REQUEST_TERMS_CONDITIONS.
            startActivityForResult(intent, Constants.REQUEST_TERMS_CONDITIONS);
        } else {
            getPresenter().onTermsAccepted(System.currentTimeMillis());
        }
    }

    /**
     * Opens the wallet as a fresh task with request code 2911, passing the original card and
     * device on when present.
     */
    private void exitPersonalizationScreen() {
        Intent intent = new Intent(this, WalletSpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The card and device extras are added only when they were present in the launching
        // intent.
        if (newCardInfo != null)
            intent.putExtra("_card", newCardInfo);
        if (seDevice != null)
            intent.putExtra("_se_device", seDevice);
        // Every exit path goes through here with this request code, whatever the reason for
        // leaving.
        intent.putExtra("_wallet_request_code", Constants.REQUEST_RETRY_ADD_CARD);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    private void setUpAnimation() {
        // Window transitions exist only from Lollipop on; older versions keep the default
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            getWindow().setEnterTransition(transition);
            Transition slideFade = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(slideFade);
        }
    }

    /**
     * Supplied by the subclass; onCreate calls injectPresenter before any call to getPresenter.
     */
    protected abstract PersonalizationBTMvpPresenter getPresenter();
    protected abstract void injectPresenter();
}
