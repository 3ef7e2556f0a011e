/*
 * Drives one card personalization through a Bluetooth card reader. The constructor builds a
 * PersonalizationSession from the card info, the SE device, the current user ids and the host
 * device. It also wires an ACSReaderController and a CpPersonalizationHandler, and both report
 * back to this object. Their events are logged and passed on to the one
 * CpPersonalizationBTControllerCallback that discoverReader stores, so discoverReader must be the
 * first call. After that the caller invokes connectToSeDevice, createCard or deleteExistingCard,
 * and startProvisioning as events arrive. abort stops the reader and drops pending subscriptions.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import android.content.Context;

import com.garvavel.app.App;
import com.garvavel.cards.CardScheme;
import com.garvavel.controllers.CountryManager;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.models.PersonalizationSession;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.controllers.se.ACSReaderController;
import com.garvavel.controllers.se.ReaderControllerBT;
import com.garvavel.controllers.se.ReaderControllerBTCallback;
import com.garvavel.models.CardModel;
import com.garvavel.models.NewCardInfo;
import com.garvavel.rx.TaskManager;
import com.garvavel.screens.device_personalization.taldelia.CpPersonalizationHandler;
import com.garvavel.screens.device_personalization.taldelia.PersonalisationHandlerCallback;
import com.garvavel.screens.device_personalization.taldelia.PersonalizationHandler;
import com.garvavel.utils.LogUtils;

import java.util.Properties;

import rx.subscriptions.CompositeSubscription;

public class CpPersonalizationBTController implements ReaderControllerBTCallback, PersonalisationHandlerCallback {

    private static final String TAG = CpPersonalizationBTController.class.getSimpleName();

    private Context context;
    private ReaderControllerBT readerController;
    private PersonalizationHandler personalizationHandler;
    /**
     * The same instance is handed to the handler; onCardCreated reads the terms URL from it.
     */
    private PersonalizationSession session;
    /**
     * Holds the cardholder-data request made by createCard. Once abort has unsubscribed it, RxJava
     * unsubscribes anything added later straight away, so that request cannot complete on a reused
     * controller.
     */
    private CompositeSubscription subscription;

    /**
     * Set to ADD_CARD by createCard, to DELETE_CARD by deleteExistingCard, and back to NONE by
     * abort.
     */
    private CardAction cardAction = CardAction.NONE;
    /**
     * Assigned only in discoverReader; the relayed events and failure paths dereference it, so
     * they rely on discoverReader having run.
     */
    private CpPersonalizationBTControllerCallback callback;

    /**
     * Builds the whole session up front from the current user, TaldeLia user and host device, so
     * these must be available before the screen starts.
     */
    public CpPersonalizationBTController(NewCardInfo cardInfo, SeDevice seDevice) {
        this.context = App.getComponent().context();
        this.subscription = new CompositeSubscription();
        this.readerController = new ACSReaderController(context, this);
        CardScheme scheme = cardInfo.getScheme();

        this.session = new PersonalizationSession();
        session.setNewCardInfo(cardInfo);
        session.setCardType(DmUtils.getCardTypeName(scheme));
        session.setSeDevice(seDevice);
        session.setProperties(new Properties());
        session.setFbUserId(FirebaseController.getInstance().getFirebaseUserId());
        session.setCpUserId(TaldeLiaController.getInstance().getCpUserId());
        session.setCpHostDevice(DeviceMgmtController.getInstance().getHostDevice());

        // The handler shares the session and the reader controller, and it reports stage results
        // back through this class's PersonalisationHandlerCallback methods.
        personalizationHandler = new CpPersonalizationHandler(session, readerController, this);
    }

    public void abort() {
        LogUtils.i(TAG, "Abort");
        // The subscription step is guarded by isUnsubscribed, so a second abort only resets the
        // action and calls the reader's abort again.
        cardAction = CardAction.NONE;

        readerController.abort();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
            subscription.unsubscribe();
        }
    }

    public void discoverReader(String barcode, CpPersonalizationBTControllerCallback callback) {
        LogUtils.i(TAG, "Discover reader device");
        // The callback is stored before any check, so even the early failures below can reach it.
        this.callback = callback;

        if (personalizationHandler == null) {
            callback.onFailure("Unsupported payment scheme");
            return;
        }

        // Barcode format: "<reader name>@@<reader address>"
        barcode = barcode.trim();
        if (barcode.contains("@@")) {
            // split drops trailing empty parts. "Reader1@@addr1" gives two parts and goes ahead.
            // "Reader1@@" gives one part and "a@@b@@c" gives three, and both fail. "@@addr1" gives
            // an empty name and addr1.
            String[] readerCodeParts = barcode.split("@@");
            if (readerCodeParts.length == 2) {
                String readerName = readerCodeParts[0];
                String readerAddress = readerCodeParts[1];
                // The reader name reaches the callback before discovery starts with the address.
                callback.onReaderNameGet(readerName);
                readerController.discoverReader(readerAddress);
            } else
                callback.onFailure("Cannot parse reader address");
        } else {
            callback.onFailure("Cannot parse reader address");
        }
    }

    public void connectToSeDevice() {
        LogUtils.i(TAG, "Connect to SE device");

        if (personalizationHandler == null) {
            callback.onFailure("Unsupported payment scheme");
            return;
        }

        LogUtils.i(TAG, "Reader connector state: " + personalizationHandler.getState());
        // State 1 means already connected; the SE is then initialized as after a new connection
        if (personalizationHandler.getState() != 1) {
            personalizationHandler.connect();
        } else {
            TaskManager.getInstance().clear();
            // In the connected branch onDeviceConnected is called locally, so the callback still
            // gets onSeDeviceConnected before initialize runs.
            onDeviceConnected();
            personalizationHandler.initialize();
        }
    }

    public void createCard() {
        NewCardInfo cardInfo = session.getNewCardInfo();
        // Only the last four PAN characters are logged. The PAN must therefore be non-null and at
        // least four characters long, or substring throws.
        LogUtils.i(TAG, "Create card " + cardInfo.getPan().substring(cardInfo.getPan().length() - 4));

        cardAction = CardAction.ADD_CARD;
        // For a special country, the cardholder name and the user's email are sent first. The
        // handler creates the card only after that request emits; an error goes to onFailure and
        // no card is created.
        if (CountryManager.specialCountrySelected()) {
            String email = FirebaseController.getInstance().getFirebaseUser().getEmail();
            subscription.add(CountryManager.sendCardholderData(cardInfo.getName(), email)
                    .subscribe(aBoolean -> personalizationHandler.createCard(),
                            throwable -> {
                                LogUtils.i(TAG, "Sending cardholder data failed");
                                callback.onFailure(throwable.getMessage());
                            }));
        } else {
            personalizationHandler.createCard();
        }
    }

    public void startProvisioning(long timestamp) {
        LogUtils.i(TAG, "Start provisioning");
        // The timestamp is passed through unchanged; the presenter supplies the time the terms
        // were accepted.
        personalizationHandler.startProvisioning(timestamp);
    }

    public void deleteExistingCard() {
        cardAction = CardAction.DELETE_CARD;
        personalizationHandler.deleteExistingCard();
    }

    //////////////////
    //
    //  CALLBACKS
    //
    //////////////////


    @Override
    public void onConnectionSucceed() {
        // Reader link events become reader-level callbacks, while SE results from the handler
        // become SE-level ones.
        callback.onReaderConnected();
    }

    @Override
    public void onConnectionFailed() {
        LogUtils.i(TAG, "Failed to connect to reader");
        callback.onReaderConnectionFailed();
    }

    @Override
    public void onDisconnect() {
        LogUtils.i(TAG, "Disconnect from device");
        callback.onReaderDisconnected();
    }

    @Override
    public void onDeviceUnreachable() {
        LogUtils.i(TAG, "Device unreachable");
        // An unreachable device is reported as an SE connection failure, the same as
        // onConnectError.
        callback.onSeDeviceConnectionFailed();
    }

    @Override
    public void sendMessage(String errorText) {
        // Reader messages are only logged and never forwarded.
        LogUtils.i(TAG, "Reader message: " + errorText);
    }

    @Override
    public void onConnectError() {
        LogUtils.i(TAG, "SE Device connection failed");
        callback.onSeDeviceConnectionFailed();
    }

    @Override
    public void onInitError() {
        LogUtils.i(TAG, "SE Device initialization failed");
        callback.onSeDeviceInitializationFailed();
    }

    @Override
    public void onCardError(String errorMsg) {
        LogUtils.i(TAG, "SE Device application installation failed");
        // NOT_ELIGIBLE, matched without regard to case, goes out as a bad-state case so the
        // presenter can show the ineligible view. Any other text, including null, goes to
        // onCardFailed.
        if ("NOT_ELIGIBLE".equalsIgnoreCase(errorMsg)) {
            callback.onCardInBadState("NOT_ELIGIBLE");
        } else {
            callback.onCardFailed(errorMsg);
        }
    }

    @Override
    public void onProvisioningError(String errorMsg) {
        LogUtils.i(TAG, "SE Device provisioning failed");
        // Provisioning errors use the generic failure path, where the presenter decides by stage
        // which view call to make.
        callback.onFailure(errorMsg);
    }

    @Override
    public void onDeviceConnected() {
        LogUtils.i(TAG, "SE Device connection succeeded");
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
        callback.onSeDeviceInitialized();
    }

    @Override
    public void onCardCreated() {
        LogUtils.i(TAG, "Payment applications have been installed");

        // A null or empty terms URL is passed as null, so the callback sees either a non-empty URL
        // or null.
        if (session.getTermsUrl() != null && !session.getTermsUrl().isEmpty()) {
            callback.onCardCreated(session.getTermsUrl());
        } else {
            callback.onCardCreated(null);
        }
    }

    @Override
    public void onDeviceProvisioned(CardModel card, boolean verify) {
        LogUtils.i(TAG, "Device has been provisioned");
        // The provider tag "CP" tells the callback which flow finished.
        callback.onDevicePersonalized(card, verify, "CP");
    }

    @Override
    public void onCancelled() {
        // Cancellation is only logged; no callback method is invoked.
        LogUtils.i(TAG, "Personalization has been cancelled");
    }

    private enum CardAction {
        NONE,
        ADD_CARD,
        DELETE_CARD
    }
}
