/*
 * Drives a four-step device personalization screen: connecting to the device, initializing it,
 * creating a virtual card and loading that card. A subclass supplies the presenter, which reports
 * progress through the view callbacks; each callback hops to the UI thread and sets a step row to
 * the active, completed or failed look. Failures open error dialogs that can retry from the failed
 * stage, exit to the wallet, or mark the run as terminally failed. Card terms are shown in a
 * separate activity whose result goes back to the presenter, and a network receiver shows or hides
 * a blocking dialog while connectivity changes. On success the results are kept and passed to the
 * wallet screen when the user continues.
 */
package com.garvavel.screens.device_personalization;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.network.ConnectivityReceiver;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.card_terms.CardTermsWzActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.ErrorBuilder;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;

public abstract class BasePersonalizationBTWzActivity extends NavActivity implements PersonalizationBTMvpView {

    @BindView(R.id.device_view) ImageView deviceView;
    @BindView(R.id.hint_view) TextView tvHint;
    @BindView(R.id.card_operation_grp) ViewGroup vgCard;
    @BindView(R.id.device_connect_grp) ViewGroup vgConnect;
    @BindView(R.id.device_init_grp) ViewGroup vgInit;
    @BindView(R.id.se_personalize_grp) ViewGroup vgSePerso;
    @BindView(R.id.device_connect_title) TextView tvConnectTitle;
    @BindView(R.id.device_connect_icon) ImageView tvConnectIcon;
    @BindView(R.id.device_connect_hint) TextView tvConnectHint;
    @BindView(R.id.device_connect_separator) View tvConnectSeparator;
    @BindView(R.id.device_init_title) TextView tvInitTitle;
    @BindView(R.id.device_init_icon) ImageView tvInitIcon;
    @BindView(R.id.device_init_hint) TextView tvInitHint;
    @BindView(R.id.device_init_separator) View tvInitSeparator;
    @BindView(R.id.card_operation_title) TextView tvCardTitle;
    @BindView(R.id.card_operation_icon) ImageView tvCardIcon;
    @BindView(R.id.card_operation_hint) TextView tvCardHint;
    @BindView(R.id.card_operation_separator) View tvCardSeparator;
    @BindView(R.id.se_personalize_title) TextView tvPersoTitle;
    @BindView(R.id.se_personalize_icon) ImageView tvPersoIcon;
    @BindView(R.id.se_personalize_hint) TextView tvPersoHint;
    @BindView(R.id.se_personalize_separator) View tvPersoSeparator;
    @BindView(R.id.cancel_personalize_button) AppCompatButton btnCancel;
    @BindView(R.id.next_button) AppCompatButton btnContinue;

    /**
     * Set in setUp and used only to load the device image.
     */
    Picasso picasso;

    /**
     * Icons for a step's three visual states, loaded once in setUp and shared by every step row.
     */
    private Drawable activeStep;
    private Drawable completedStep;
    private Drawable failedStep;
    /**
     * Built on the main looper in onCreate; it runs the delayed success block and is cleared in
     * onStop.
     */
    private Handler handler;
    /**
     * Holds the delayed success block until it runs; it sets itself back to null when it runs, so
     * a non-null value means the block is still owed to the UI.
     */
    private Runnable pendingFinish;
    private int errorColor;
    private int stepActiveColor;
    private int stepInactiveColor;
    private int stepFinishedColor;
    private int verificationNeededColor;
    private Dialog connectionDialog;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Starts empty, so the connection error messages format with an empty name if the presenter
     * never calls onReaderNameGet.
     */
    private String readerName = "";
    /**
     * Defaults to true; it is only sent to the wallet together with a result card.
     */
    private boolean needVerification = true;
    /**
     * Result of a successful personalization, forwarded by the continue button.
     */
    private Parcelable resultCard;
    private String provider;
    /**
     * Once true, the cancel button exits straight away without asking for confirmation.
     */
    private boolean terminalError = false;
    /**
     * Read from the launching intent and sent back unchanged when the user exits to retry.
     */
    protected SeDevice seDevice;
    protected Parcelable newCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalization_box_wz);

        // The handler must exist before anything can post to it; onStart and onStop also check for
        // null.
        handler = new Handler(getMainLooper());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The presenter must be injected before getPresenter is used on the next lines.
        injectPresenter();
        // Views are bound before setUp, which loads the device image into deviceView.
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_HOME);
        // Navigation is disabled for the whole run, so the user can leave only through the buttons
        // and dialogs of this screen.
        navGroup.setEnabled(false);
        getPresenter().onAttach(this);
        setUp();
    }

    @Override
    public void onDestroy() {
        // The connection dialog is dismissed before the activity is destroyed. unregisterReceiver
        // expects the receiver that setUp registered, and onCreate always calls setUp.
        hideConnectionLossDialog();
        unregisterReceiver(connectivityReceiver);
        getPresenter().onDetach();
        super.onDestroy();
    }

    //region Lifecycle
    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        picasso = Picasso.get();
        currentAction = "device personalization";

        // On disconnect a blocking dialog is shown; on reconnect it is dismissed and the presenter
        // is told it may continue.
        connectivityReceiver = new ConnectivityReceiver(this, new ConnectivityReceiver.Callback() {

            @Override
            public void onConnected() {
                hideConnectionLossDialog();
                getPresenter().onNetworkConnectionRestored();
            }

            @Override
            public void onDisconnected() {
                showConnectionLossDialog();
            }
        });
        // Listens for connectivity broadcasts for as long as the activity lives, until onDestroy
        // unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        errorColor = ContextCompat.getColor(this, R.color.colorErrorWz);
        stepActiveColor = ContextCompat.getColor(this, R.color.colorPersoStepActiveWz);
        stepInactiveColor = ContextCompat.getColor(this, R.color.colorPersoStepInactiveWz);
        stepFinishedColor = ContextCompat.getColor(this, R.color.colorPersoStepFinishedWz);
        verificationNeededColor = ContextCompat.getColor(this, R.color.colorPersoVerificationNeeded);
        activeStep = ContextCompat.getDrawable(this, R.drawable.ic_progress_outline_wz);
        completedStep = ContextCompat.getDrawable(this, R.drawable.ic_perso_step_done_wz);
        failedStep = ContextCompat.getDrawable(this, R.drawable.ic_error_outline_wz);
        // Both extras may be missing; every later use checks for null before forwarding them.
        newCardInfo = getIntent().getParcelableExtra("_card");
        seDevice = getIntent().getParcelableExtra("_se_device");

        // The image is loaded only when a device with an image is present; a load failure is only
        // logged and the view keeps whatever it had.
        if (seDevice != null && seDevice.getImage() != null) {
            picasso.load(seDevice.getImage()).fit().into(deviceView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.e("Failed to load personalization device image");
                }
            });
        }
    }
    //endregion

    //region OnClick
    @OnClick(R.id.cancel_personalize_button)
    public void onCancelPersonalizationClick() {
        showCancelPersonalizationDialog();
    }

    @OnClick(R.id.next_button)
    public void onConfirmPersonalizationClick() {
        // Clearing the task makes the wallet the only activity left. The result card and its
        // verification flag travel only when personalization produced a card, and the provider
        // only when it is non-empty.
        Intent intent = new Intent(this, WalletWzActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("_wallet_request_code", Constants.REQUEST_NEW_CARD);
        if (resultCard != null) {
            intent.putExtra("_card", resultCard);
            intent.putExtra("_card_need_verification", needVerification);
        }
        if (provider != null && !provider.isEmpty())
            intent.putExtra("_provider", provider);
        startActivity(intent);
        supportFinishAfterTransition();
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the terms request is handled on RESULT_OK, and the data intent is read without a
        // null check. A missing timestamp extra reaches the presenter as -1.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_TERMS_CONDITIONS) {
                boolean accepted = data.getBooleanExtra("_card_terms_key", false);
                if (accepted) {
                    long ts = data.getLongExtra("_card_terms_ts_key", -1);
                    getPresenter().onTermsAccepted(ts);
                } else {
                    // A decline marks the card step as failed and ends the run with the terminal
                    // hint, so cancel then exits without asking.
                    getPresenter().onTermsDeclined();
                    onCreateCardFail();
                    showTerminalError();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel from the terms screen (2902) is handled as a decline.
            if (requestCode == Constants.REQUEST_TERMS_CONDITIONS) {
                getPresenter().onTermsDeclined();
                onCreateCardFail();
                showTerminalError();
            } else if (requestCode == Constants.REQUEST_ENABLE_BT) {
                // If the user refuses to turn on Bluetooth, the run ends without a retry dialog.
                showTerminalError();
            }
        }
    }

    //region MvpView implementation
    @Override
    public void onReaderNameGet(String name) {
        readerName = name;
    }

    @Override
    public void onReaderConnectionStart() {
        // Each UI change is posted with runOnUiThread because the presenter may call these methods
        // from a background thread.
        runOnUiThread(() -> activateStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon));
    }

    @Override
    public void onReaderConnectionFinish() {
    }

    @Override
    public void onReaderConnectionFail(PersonalizationStage stage) {
        AnalyticsAdapter.onPersonalizationConnectionError();
        runOnUiThread(() -> {
            // For both reader stages the connect row shows as failed. A first-time connect failure
            // offers a retry; a failure while reconnecting ends the run. Any other stage shows the
            // same message with a retry, but the row is left as it is.
            boolean isConnectionError = stage.equals(PersonalizationStage.CONNECT_READER) || stage.equals(PersonalizationStage.RECONNECT_READER);
            if (isConnectionError) {
                completeStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon, true);
                if (stage.equals(PersonalizationStage.CONNECT_READER)) {
                    showError(getString(R.string.reader_connect_error), stage, ErrorBuilder.ErrorType.APP, false, true);
                } else {
                    showTerminalError();
                }
            } else {
                showError(getString(R.string.reader_connect_error), stage, ErrorBuilder.ErrorType.APP, false, true);
            }
        });
    }

    @Override
    public void onSeDeviceConnectionStart() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void onSeDeviceConnectionFinish() {
        runOnUiThread(() -> {
            completeStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon, false);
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
        // The failed-row update is posted to the UI thread, and showError posts its own dialog, so
        // the row changes before the dialog appears. For example, attemptsLeft 2 gives the first
        // message, 1 gives the repeat message, and 0 or 3 ends the run.
        runOnUiThread(() -> completeStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon, true));
        if (attemptsLeft == 2) {
            showError(String.format(getString(R.string.wz_se_connect_error), readerName),
                    stage, ErrorBuilder.ErrorType.APP, false, true);
        } else if (attemptsLeft == 1) {
            showError(String.format(getString(R.string.wz_se_connect_repeat_error), readerName),
                    stage, ErrorBuilder.ErrorType.APP, false, true);
        } else {
            showTerminalError();
        }
    }

    @Override
    public void onSeDeviceInitStart() {
        runOnUiThread(() -> activateStepState(tvInitTitle, tvInitSeparator, tvInitHint, tvInitIcon));
    }

    @Override
    public void onSeDeviceInitFinish() {
        runOnUiThread(() -> completeStepState(tvInitTitle, tvInitSeparator, tvInitHint, tvInitIcon, false));
    }

    @Override
    public void onSeDeviceInitFail() {
        AnalyticsAdapter.onPersonalizationWatchError();
        runOnUiThread(() -> {
            // Init failures never offer a retry: the row is marked failed and the run ends at
            // once.
            completeStepState(tvInitTitle, tvInitSeparator, tvInitHint, tvInitIcon, true);
            showTerminalError();
        });
    }

    @Override
    public void onExistingCardFound() {
        runOnUiThread(() -> {
            // Yes asks the presenter to delete the existing card and go on; No leaves for the
            // wallet in retry mode.
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, false);
            dialogBuilder.setTitle(getString(R.string.card_already_exists))
                    .setCancelable(false)
                    .setMessage(R.string.wz_card_existing_delete_confirmation)
                    .setPositiveButton(R.string.yes, (view, dialog) -> {
                        getPresenter().onDeleteExistingCardPressed();
                        dialog.cancel();
                    })
                    .setNegativeButton(R.string.no, (view, dialog) -> {
                        exitPersonalizationScreen();
                        dialog.cancel();
                    });
            // When the activity is already finishing, no dialog is shown and the user is sent
            // straight to the wallet.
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
            // The only choice offered is to leave, so a reset requirement always ends this screen.
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, true);
            dialogBuilder.setTitle(getString(R.string.wz_card_reset_required_title))
                    .setCancelable(false)
                    .setMessage(R.string.wz_card_reset_required)
                    .setPositiveButton(R.string.yes, (view, dialog) -> {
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
            activateStepState(tvCardTitle, tvCardSeparator, tvCardHint, tvCardIcon);
        });
    }

    @Override
    public void onCreateCardFinish(String termsUrl) {
        runOnUiThread(() -> {
            completeStepState(tvCardTitle, tvCardSeparator, tvCardHint, tvCardIcon, false);
            // The card step is marked done before terms are checked, because the terms screen is
            // opened from the same UI block.
            checkCardTerms(termsUrl);
        });
    }

    @Override
    public void onCreateCardFail() {
        AnalyticsAdapter.onPersonalizationCardError();
        runOnUiThread(() -> completeStepState(tvCardTitle, tvCardSeparator, tvCardHint, tvCardIcon, true));
    }

    @Override
    public void onCardIneligible() {
        // Both card rejection paths show an OK-only dialog that exits, and then mark the run
        // terminal.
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
            activateStepState(tvPersoTitle, tvPersoSeparator, tvPersoHint, tvPersoIcon);
            if (subHeaderText != null)
                subHeaderText.setText(R.string.wz_only_one_more_step);
        });
    }

    @Override
    public void onCardProvisionFail(String errorCode) {
        AnalyticsAdapter.onPersonalizationCardProvisionError();
        runOnUiThread(() -> {
            completeStepState(tvPersoTitle, tvPersoSeparator, tvPersoHint, tvPersoIcon, true);
            // The comparison is written with the constant first, so a null code safely gives the
            // invalid-card message. For example, "DECLINED" maps to the declined text and any
            // other code to the invalid text.
            String message = "DECLINED".equals(errorCode) ?
                    getString(R.string.card_declined) : getString(R.string.card_invalid);
            showError(message);
        });
    }

    @Override
    public void onPersonalizationFinish(Parcelable cardInfo, boolean needCardVerification, String providerString) {
        AnalyticsAdapter.onPersonalizationSuccess();
        AnalyticsAdapter.onActivatedByStore(readerName);
        // The results are stored on the calling thread before the UI work, so the continue button
        // sees them once the delayed block enables it.
        resultCard = cardInfo;
        needVerification = needCardVerification;
        provider = providerString;
        runOnUiThread(() -> {
            completeStepState(tvPersoTitle, tvPersoSeparator, tvPersoHint, tvPersoIcon, false);
            setHint(R.string.wz_se_personalize_success);
            if (subHeaderText != null)
                subHeaderText.setText(R.string.wz_and_you_are_done);
            btnCancel.setVisibility(View.INVISIBLE);
            // Continue stays disabled until the delayed block below runs, so the user cannot leave
            // before the final state is shown.
            btnContinue.setEnabled(false);
            btnContinue.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            // Runs on the main looper 2000 ms after success. onStop clears all pending callbacks,
            // and onStart posts this block again if it has not run yet.
            pendingFinish = () -> {
                pendingFinish = null;
                if (subHeaderText != null)
                    subHeaderText.setText(R.string.wz_congratulations);
                tvPersoIcon.setVisibility(View.GONE);
                vgConnect.setVisibility(View.GONE);
                vgInit.setVisibility(View.GONE);
                vgCard.setVisibility(View.GONE);
                tvPersoHint.setText(null);
                // The remaining step rows are hidden, and the loading row is reused as a larger
                // final message whose wording depends on whether the card needs verification.
                tvPersoTitle.setMaxLines(6);
                tvPersoTitle.setTextColor(stepActiveColor);
                tvPersoTitle.setText(needCardVerification ?
                        R.string.wz_device_is_ready : R.string.wz_device_is_ready_to_pay);
                if (needCardVerification) {
                    tvPersoHint.setMaxLines(10);
                    tvPersoHint.setLineSpacing(0, 1.2F);
                    tvPersoHint.setTextColor(verificationNeededColor);
                    tvPersoHint.setTypeface(null, Typeface.NORMAL);
                    tvPersoHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5F);
                    tvPersoHint.setText(R.string.wz_device_is_ready_verification);
                }
                btnContinue.setEnabled(true);
            };
            // The 2000 ms delay leaves the completed loading step on screen before the final
            // layout replaces it.
            handler.postDelayed(pendingFinish, 2000);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start pendingFinish is null, so nothing is posted. After a stop that
        // cancelled the delayed block, it is posted again with no delay, so the user still reaches
        // the final state.
        if (handler != null && pendingFinish != null) {
            handler.post(pendingFinish);
        }
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            //prevents delayed UI updates after the activity is stopped
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    public void onError(String description, PersonalizationStage stage) {
        // Errors reported by the presenter are always treated as unknown: the user sees a generic
        // message, with send-log and retry buttons, while the report keeps the raw description.
        showError(description, stage, ErrorBuilder.ErrorType.TSP, true, true);
    }

    /**
     * Shows general error. If retry is available also shows 'Retry' button which resets
     * the views to the failed stage and retries it.
     */
    private void showError(String error, PersonalizationStage stage, ErrorBuilder.ErrorType type,
                           boolean isUnknownError, boolean isRetryAvailable) {
        LogUtils.e(error);
        // The raw error is always logged and kept for the report, even when a generic message
        // replaces it on screen.
        String message = isUnknownError ? getString(R.string.se_personalization_error) : error;
        runOnUiThread(() -> {
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, false);
            dialogBuilder.setTitle(getString(R.string.error))
                    .setCancelable(false)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, (view, dialog) -> {
                        exitPersonalizationScreen();
                        dialog.cancel();
                    });
            if (isUnknownError) {
                dialogBuilder.setNeutralButton(R.string.send_log, (view, dialog) -> {
                    // The report combines the error type, the raw and shown text, the current
                    // action and the signed-in user id into an email subject and body.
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
                    // The views are reset before the presenter retries, so the retried stage
                    // already looks active when its callbacks arrive.
                    resetViews(stage);
                    getPresenter().onRetryClicked(stage);
                    dialog.cancel();
                });
            }
            if (!isFinishing()) {
                // hideDialog is called before the new dialog is shown, and the shown dialog is
                // stored in the inherited dialog field.
                hideDialog();
                dialog = dialogBuilder.show();
            } else {
                exitPersonalizationScreen();
            }
        });
    }

    /**
     * Shows card creation errors like declined card or ineligibility
     */
    private void showError(String error) {
        // Used for final card rejections: there is no retry, and OK always leaves for the wallet.
        runOnUiThread(() -> {
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, false);
            dialogBuilder.setTitle(getString(R.string.error))
                    .setCancelable(false)
                    .setMessage(error)
                    .setPositiveButton(R.string.ok, (view, dialog) -> {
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
        // The flag and the presenter call run on the calling thread; only the hint change is
        // posted to the UI thread.
        terminalError = true;
        getPresenter().onTerminalError();
        runOnUiThread(() -> setHint(R.string.se_personalize_error));
    }

    private void showConnectionLossDialog() {
        // A new dialog is built on each disconnect and replaces the stored reference. Its only
        // button leaves the screen.
        connectionDialog = new BaseDialogBuilder(this, false)
                .setMessage(R.string.check_internet_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (view, dialog) -> {
                    exitPersonalizationScreen();
                    dialog.cancel();
                })
                .show();
    }

    private void hideConnectionLossDialog() {
        // This is safe to call when no dialog was ever shown, which onDestroy and onConnected rely
        // on.
        if (connectionDialog != null && connectionDialog.isShowing())
            connectionDialog.dismiss();
    }

    private void setHint(int resId) {
        tvHint.setText(resId);
    }

    /**
     * Redraws the four step rows so that every step before the retried stage looks completed, the
     * retried stage looks active and every later step looks pending. For example, CREATE_CARD
     * completes the connect and init rows, activates the card row and resets the loading row. A
     * stage not listed here only resets the hint.
     */
    void resetViews(PersonalizationStage stage) {
        LogUtils.i("Retry on stage: " + stage);
        setHint(R.string.wz_se_personalize_hint);
        switch (stage) {
            case CONNECT_READER:
            case CONNECT_SE:
                if (subHeaderText != null)
                    subHeaderText.setText(R.string.wz_lets_load_virtual_card);
                activateStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon);
                resetStepState(tvInitTitle, tvInitSeparator, tvInitHint, tvInitIcon);
                resetStepState(tvCardTitle, tvCardSeparator, tvCardHint, tvCardIcon);
                resetStepState(tvPersoTitle, tvPersoSeparator, tvPersoHint, tvPersoIcon);
                break;
            case INIT_SE:
                if (subHeaderText != null)
                    subHeaderText.setText(R.string.wz_lets_load_virtual_card);
                completeStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon, false);
                activateStepState(tvInitTitle, tvInitSeparator, tvInitHint, tvInitIcon);
                resetStepState(tvCardTitle, tvCardSeparator, tvCardHint, tvCardIcon);
                resetStepState(tvPersoTitle, tvPersoSeparator, tvPersoHint, tvPersoIcon);
                break;
            case CREATE_CARD:
                if (subHeaderText != null)
                    subHeaderText.setText(R.string.wz_lets_load_virtual_card);
                completeStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon, false);
                completeStepState(tvInitTitle, tvInitSeparator, tvInitHint, tvInitIcon, false);
                activateStepState(tvCardTitle, tvCardSeparator, tvCardHint, tvCardIcon);
                resetStepState(tvPersoTitle, tvPersoSeparator, tvPersoHint, tvPersoIcon);
                break;
            case CARD_PROVISION:
                if (subHeaderText != null)
                    subHeaderText.setText(R.string.wz_only_one_more_step);
                completeStepState(tvConnectTitle, tvConnectSeparator, tvConnectHint, tvConnectIcon, false);
                completeStepState(tvInitTitle, tvInitSeparator, tvInitHint, tvInitIcon, false);
                completeStepState(tvCardTitle, tvCardSeparator, tvCardHint, tvCardIcon, false);
                activateStepState(tvPersoTitle, tvPersoSeparator, tvPersoHint, tvPersoIcon);
                break;
        }
    }

    private void resetStepState(TextView title, View separator, TextView hint, ImageView icon) {
        // The hint's text is chosen by comparing it by identity with the bound hint views, so
        // these helpers work only with the four step rows of this class.
        if (hint == tvConnectHint)
            hint.setText(R.string.wz_connecting_to_device);
        else if (hint == tvInitHint)
            hint.setText(R.string.wz_initializing_device);
        else if (hint == tvCardHint)
            hint.setText(R.string.wz_creating_virtual_card);
        else if (hint == tvPersoHint)
            hint.setText(R.string.wz_loading_virtual_card);
        // The spin animation is stopped before the icon is cleared, so a reset step never keeps
        // spinning.
        Utils.stopAnimation(icon);
        icon.setImageDrawable(null);
        title.setTypeface(null, Typeface.NORMAL);
        title.setTextColor(stepInactiveColor);
        separator.setBackgroundColor(stepInactiveColor);
        hint.setTypeface(null, Typeface.NORMAL);
        hint.setTextColor(stepInactiveColor);
    }

    private void activateStepState(TextView title, View separator, TextView hint, ImageView icon) {
        if (hint == tvConnectHint)
            hint.setText(R.string.wz_connecting_to_device);
        else if (hint == tvInitHint)
            hint.setText(R.string.wz_initializing_device);
        else if (hint == tvCardHint)
            hint.setText(R.string.wz_creating_virtual_card);
        else if (hint == tvPersoHint)
            hint.setText(R.string.wz_loading_virtual_card);
        // The progress icon is set before the rotation starts, so it is this drawable that spins.
        icon.setImageDrawable(activeStep);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(stepActiveColor);
        separator.setBackgroundColor(stepActiveColor);
        hint.setTypeface(null, Typeface.BOLD);
        hint.setTextColor(stepActiveColor);
        Utils.setRotateAnimation(this, icon);
    }

    private void completeStepState(TextView title, View separator, TextView hint, ImageView icon, boolean failed) {
        // The animation is stopped first in both outcomes. On failure the hint keeps its
        // in-progress wording, and only the icon and title colour show the error.
        Utils.stopAnimation(icon);
        if (!failed) {
            if (hint == tvConnectHint)
                hint.setText(R.string.wz_connected_to_device);
            else if (hint == tvInitHint)
                hint.setText(R.string.wz_initialized_device);
            else if (hint == tvCardHint)
                hint.setText(R.string.wz_created_virtual_card);
            else if (hint == tvPersoHint)
                hint.setText(R.string.wz_loaded_virtual_card);
        }
        icon.setImageDrawable(failed ? failedStep : completedStep);
        title.setTextColor(failed ? errorColor : stepFinishedColor);
        title.setTypeface(null, Typeface.BOLD);
        // The separator and hint use the active colour for both success and failure; only the
        // title colour differs between them.
        separator.setBackgroundColor(stepActiveColor);
        hint.setTypeface(null, Typeface.BOLD);
        hint.setTextColor(stepActiveColor);
    }

    private void showCancelPersonalizationDialog() {
        // After a terminal error there is nothing left to cancel, so the screen exits without
        // asking.
        if (terminalError) {
            exitPersonalizationScreen();
        } else {
            BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(this, false);
            dialogBuilder.setMessage(getString(R.string.reader_personalization_cancel))
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (view, dialog) -> dialog.cancel())
                    .setPositiveButton(R.string.cancel, (view, dialog) -> {
                        exitPersonalizationScreen();
                        dialog.cancel();
                    });
            dialogBuilder.show();
        }
    }

    /**
     * Opens the terms screen only when acceptance is needed; otherwise it reports acceptance with
     * the timestamp -1.
     */
    private void checkCardTerms(Parcelable cardInfo, boolean needTermsAcceptance) {
        if (needTermsAcceptance) {
            Intent intent = new Intent(this, CardTermsWzActivity.class);
            if (cardInfo != null)
                intent.putExtra("_card", cardInfo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(intent, Constants.REQUEST_TERMS_CONDITIONS, getOptionsCompat(navGroup, userHeaderText).toBundle());
            } else {
                startActivityForResult(intent, Constants.REQUEST_TERMS_CONDITIONS);
            }
        } else {
            getPresenter().onTermsAccepted(-1);
        }
    }

    private void checkCardTerms(String termsUrl) {
        // A null URL means there are no terms to show, so acceptance is reported at once with the
        // current time. Otherwise the answer arrives later in onActivityResult.
        if (termsUrl != null) {
            Intent intent = new Intent(this, CardTermsWzActivity.class);
            intent.putExtra("_card_terms_url", termsUrl);
            // On API 21 and above the terms screen opens with transition options built from
            // navGroup and userHeaderText.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(intent, Constants.REQUEST_TERMS_CONDITIONS, getOptionsCompat(navGroup, userHeaderText).toBundle());
            } else {
                startActivityForResult(intent, Constants.REQUEST_TERMS_CONDITIONS);
            }
        } else {
            getPresenter().onTermsAccepted(System.currentTimeMillis());
        }
    }

    private void exitPersonalizationScreen() {
        // The wallet is opened in retry mode, with the original card and device, as the only
        // activity in a new task.
        Intent intent = new Intent(this, WalletWzActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (newCardInfo != null)
            intent.putExtra("_card", newCardInfo);
        if (seDevice != null)
            intent.putExtra("_se_device", seDevice);
        intent.putExtra("_wallet_request_code", Constants.REQUEST_RETRY_ADD_CARD);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    private void setUpAnimation() {
        // Window transitions exist only from API 21, so older devices use the default animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(transition);
            Transition slideFade = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(slideFade);
        }
    }
    //endregion

    protected abstract PersonalizationBTMvpPresenter getPresenter();
    /**
     * Subclasses must create their presenter here; onCreate calls this before it first calls
     * getPresenter.
     */
    protected abstract void injectPresenter();
}
