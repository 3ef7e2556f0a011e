/*
 * Drives TaldeLia card personalization over NFC for one card and SE device. The constructor fills
 * a PersonalizationSession and builds a CpPersonalizationNfcHandler over that session and an
 * NfcDeviceController, and both report back to this object. The screen calls prepNfc with the tag,
 * connectToSeDevice, createCard, startProvisioning or deleteExistingCard as the flow needs. Each
 * device or handler event is mapped onto one CpPersonalizationNfcControllerCallback method. finish
 * and cancel disconnect the device and drop the pending cardholder request held in the shared
 * subscription.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.garvavel.app.App;
import com.garvavel.cards.CardScheme;
import com.garvavel.controllers.CountryManager;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.models.PersonalizationSession;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.controllers.se.NfcDeviceController;
import com.garvavel.controllers.se.SeDeviceControllerNfc;
import com.garvavel.controllers.se.SeDeviceControllerNfcCallback;
import com.garvavel.models.CardModel;
import com.garvavel.models.NewCardInfo;
import com.garvavel.rx.TaskManager;
import com.garvavel.screens.device_personalization.taldelia.CpPersonalizationNfcHandler;
import com.garvavel.screens.device_personalization.taldelia.PersonalisationNfcHandlerCallback;
import com.garvavel.screens.device_personalization.taldelia.PersonalizationNfcHandler;
import com.garvavel.utils.LogUtils;

import java.util.Properties;

import rx.subscriptions.CompositeSubscription;

/**
 * Connects the NFC device controller and the TaldeLia personalization handler with the screen
 * callback, translating handler and device events into callback calls. setCallback must be called
 * before any event arrives, because callback is used without a null check.
 */
public class CpPersonalizationNfcController
        implements SeDeviceControllerNfcCallback,
        PersonalisationNfcHandlerCallback {
    private static final String TAG = "CpPersonalizationNfcController";

    private Context context = App.getComponent().context();
    /**
     * Holds the cardholder-data request started in createCard so that finish can drop it.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Built during field initialization, which runs before the constructor body, so the handler
     * created there already gets a live controller; the controller reports device events to this
     * object.
     */
    private SeDeviceControllerNfc deviceController =
            new NfcDeviceController(context,
                    this);

    /**
     * Set through setCallback; every event method below calls it without a check.
     */
    private CpPersonalizationNfcControllerCallback callback;
    private PersonalizationSession session;

    private PersonalizationNfcHandler personalizationHandler;

    /**
     * Builds one session per controller with empty Properties and the current Firebase user,
     * TaldeLia user and host device; all later steps share this session.
     */
    public CpPersonalizationNfcController(NewCardInfo card, SeDevice seDevice) {
        CardScheme scheme = card.getScheme();

        session = new PersonalizationSession();
        session.setNewCardInfo(card);
        session.setCardType(DmUtils.getCardTypeName(scheme));
        session.setSeDevice(seDevice);
        session.setProperties(new Properties());
        session.setFbUserId(FirebaseController.getInstance().getFirebaseUserId());
        session.setCpUserId(TaldeLiaController.getInstance().getCpUserId());
        session.setCpHostDevice(DeviceMgmtController.getInstance().getHostDevice());

        // The handler shares this session, so the terms URL read later in onDeviceInitialized
        // comes from the same object.
        personalizationHandler =
                new CpPersonalizationNfcHandler(
                        session,
                        deviceController,
                        this);
    }

    /**
     * Disconnects first, then clears and unsubscribes; the isUnsubscribed check means a second
     * call only repeats the disconnect.
     */
    public void finish() {
        LogUtils.i(TAG, "finish");
        deviceController.disconnect();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
            subscription.unsubscribe();
        }
    }

    /**
     * The device link and any pending cardholder request are dropped before the handler is told to
     * cancel.
     */
    public void cancel() {
        LogUtils.i(TAG, "cancel");
        finish();
        personalizationHandler.cancel();
    }

    public void setCallback(CpPersonalizationNfcControllerCallback callback) {
        this.callback = callback;

        // Reports an unsupported scheme as soon as the screen attaches when no handler exists.
        if (personalizationHandler == null) {
            callback.onFailure("Unsupported payment scheme");
        }
    }

    public void prepNfc(Tag tag) {
        LogUtils.i(TAG, "prepNfc");
        // The device controller answers through this object's SeDeviceControllerNfcCallback
        // methods, such as onNfcConnectionPrepped, which passes the IsoDep on to the screen.
        deviceController.prepareNfcConnection(tag);
    }

    public void connectToSeDevice() {
        LogUtils.i(TAG, "Connect to SE device");

        if (personalizationHandler == null) {
            callback.onFailure("Unsupported payment scheme");
            return;
        }

        // The state is reset to 0 before it is read, so connect runs unless the handler itself
        // reports 1 after the reset.
        personalizationHandler.setState(0);
        LogUtils.i(TAG, "Reader connector state: " + personalizationHandler.getState());

        // State 1: already connected to the reader
        if (personalizationHandler.getState() != 1) {
            personalizationHandler.connect();
        } else {
            // Skips connect and reports success directly, so the screen gets the same
            // onSeDeviceConnected it would after a real connection.
            TaskManager.getInstance().clear();
            onDeviceConnected();
        }
    }

    public void createCard(long termsTimestamp) {
        final NewCardInfo card = session.getNewCardInfo();

        // Only the last four PAN digits are logged; for example, a 16-digit PAN is cut with
        // substring(12). The PAN must be non-null and at least four characters long.
        LogUtils.i(TAG, "Create card " + card.getPan().substring(card.getPan().length() - 4));
        // For a special country the cardholder name and email are sent first, and card creation
        // waits for that response; a failed send is reported as a card failure and creates no
        // card.
        if (CountryManager.specialCountrySelected()) {
            String displayName = card.getName();
            String email = FirebaseController.getInstance().getFirebaseUser().getEmail();

            subscription.add(CountryManager.sendCardholderData(displayName, email)
                    .subscribe(responseForServer -> {
                        // The server response is not inspected; any success lets card creation go
                        // on with the captured termsTimestamp.
                        personalizationHandler.createCard(termsTimestamp);
                    }, throwable -> callback.onCardFailed(throwable.getMessage())));
        } else {
            personalizationHandler.createCard(termsTimestamp);
        }
    }

    public void startProvisioning(boolean retryAllowed) {
        LogUtils.i(TAG, "Start provisioning");
        personalizationHandler.startProvisioning(retryAllowed);
    }

    public void deleteExistingCard() {
        LogUtils.i(TAG, "Delete existing card");
        personalizationHandler.deleteExistingCard();
    }

    @Override
    public void onNfcConnectionPrepped(IsoDep isoDep) {
        callback.onNfcConnectionPrepped(isoDep);
    }

    /**
     * These three device-level failures differ only in the log line; the screen gets
     * onSeDeviceConnectionFailed for each.
     */
    @Override
    public void onConnectionFailed() {
        LogUtils.i(TAG, "Device connection failed");
        callback.onSeDeviceConnectionFailed();
    }

    @Override
    public void onDeviceUnreachable() {
        LogUtils.i(TAG, "Device unreachable");
        callback.onSeDeviceConnectionFailed();
    }

    @Override
    public void onConnectError() {
        LogUtils.i(TAG, "SE Device connection failed");
        callback.onSeDeviceConnectionFailed();
    }

    @Override
    public void onInitError(String reason) {
        LogUtils.i(TAG, "SE Device initialization failed");

        // The comparison ignores case, so "not_eligible" also takes the bad-state path with the
        // fixed upper-case reason. A null reason goes to onSeDeviceInitializationFailed.
        if ("NOT_ELIGIBLE".equalsIgnoreCase(reason)) {
            callback.onCardInBadState("NOT_ELIGIBLE");
        } else {
            callback.onSeDeviceInitializationFailed();
        }
    }

    @Override
    public void onCardError(String reason) {
        LogUtils.i(TAG, "SE Device application installation failed");

        // Uses the same eligibility check as onInitError; any other reason, null included, is
        // forwarded unchanged to onCardFailed.
        if ("NOT_ELIGIBLE".equalsIgnoreCase(reason)) {
            callback.onCardInBadState("NOT_ELIGIBLE");
        } else {
            callback.onCardFailed(reason);
        }
    }

    @Override
    public void onProvisioningError(String reason) {
        LogUtils.i(TAG, "SE Device provisioning failed");

        // There is no NOT_ELIGIBLE check here; every reason is reported as a personalization
        // failure.
        callback.onDevicePersonalizationFailed(reason);
    }

    @Override
    public void onDeviceConnected() {
        LogUtils.i(TAG, "SE Device connection succeeded");
        // Also reached directly from connectToSeDevice when the handler reports state 1.
        callback.onSeDeviceConnected();
    }

    @Override
    public void onCardFound() {
        LogUtils.i(TAG, "Existing card found");
        callback.onExistingCardFound();
    }

    @Override
    public void onFactoryResetRequired() {
        LogUtils.i(TAG, "Pre-existing cards found, factory reset required");
        callback.onFactoryResetRequired();
    }

    @Override
    public void onDeviceInitialized() {
        LogUtils.i(TAG, "SE Device initialization succeeded");

        LogUtils.i(TAG, "Payment applications have been installed");
        // Null and empty terms URLs both reach the screen as null, for example "" becomes null, so
        // the screen only needs to test for null.
        if (session.getTermsUrl() != null && !session.getTermsUrl().isEmpty()) {
            callback.onSeDeviceInitialized(session.getTermsUrl());
        } else {
            callback.onSeDeviceInitialized(null);
        }
    }

    @Override
    public void onCardCreated() {
        LogUtils.i(TAG, "Card has been created and approved");

        callback.onCardCreated();
    }

    @Override
    public void onDeviceProvisioned(CardModel card, boolean verificationRequired) {
        LogUtils.i(TAG, "Device has been provisioned");

        // "CP" tags the result as coming from the TaldeLia flow.
        callback.onDevicePersonalized(card, verificationRequired, "CP");
    }

    @Override
    public void onCancelled() {
        LogUtils.i(TAG, "Personalization has been cancelled");

        callback.onCancelled();
    }
}
