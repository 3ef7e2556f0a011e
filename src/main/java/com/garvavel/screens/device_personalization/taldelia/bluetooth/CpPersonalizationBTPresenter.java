/*
 * Runs the Bluetooth personalization screen as a sequence of PersonalizationStage steps: connect
 * the reader, connect the SE device, initialize it, create the card, then provision it once the
 * terms are accepted. setUp builds the CpPersonalizationBTController, which calls back into this
 * presenter through CpPersonalizationBTControllerCallback. Most success callbacks update the view,
 * move personalizationStage on and start the next step. Failures are shown to the view according
 * to the current stage; reader connection gets up to three automatic attempts, and onRetryClicked
 * restarts a chosen stage. setUp has to run before onBTEnabled, and onDetach aborts the
 * controller.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import android.os.Parcelable;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.screens.device_personalization.PersonalizationStage;
import com.garvavel.utils.LogUtils;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class CpPersonalizationBTPresenter<V extends CpPersonalizationBTMvpView> extends BasePresenter<V>
        implements CpPersonalizationBTMvpPresenter<V>, CpPersonalizationBTControllerCallback {

    /**
     * Reader-connect attempts left. Each failure in CONNECT_READER or RECONNECT_READER decrements
     * it and retries while it is still above zero: 3 to 2 retries, 2 to 1 retries, and 1 to 0
     * shows the failure, so there are three attempts in all. onRetryClicked resets it to 3.
     */
    private int connectReaderTries = 3;
    /**
     * Decremented on each SE connection failure and sent to the view with the stage; nothing in
     * this class resets it or compares it with zero.
     */
    private int connectSETries = 3;
    private NewCardInfo cardInfo;
    private CpPersonalizationBTController personalizationController;
    /**
     * The current step; onBTEnabled, onNetworkConnectionRestored, onReaderConnectionFailed and
     * onFailure choose their action from it.
     */
    private PersonalizationStage personalizationStage = PersonalizationStage.NOT_STARTED;
    private SeDevice seDevice;
    private String seDeviceBarcode;
    /**
     * Kept from onTermsAccepted(long) so that a CARD_PROVISION retry sends the same acceptance
     * time; it is 0 if provisioning starts without the terms being accepted.
     */
    private long termsTimestamp;

    @Inject
    CpPersonalizationBTPresenter(CompositeSubscription cSub, FirebaseController fbController, DeviceMgmtController deviceController, TaldeLiaController cpController) {
        super(cSub, fbController, deviceController, cpController);
    }

    /////////////////
    //
    //  Setup
    //
    /////////////////

    @Override
    public void setUp(Parcelable newCardInfo, SeDevice seDevice, String seDeviceBarcode) {
        // The cast throws ClassCastException unless the Parcelable is a NewCardInfo.
        this.cardInfo = (NewCardInfo) newCardInfo;
        this.seDevice = seDevice;
        this.seDeviceBarcode = seDeviceBarcode;

        personalizationController = new CpPersonalizationBTController(cardInfo, seDevice);

        LogUtils.i("FID:" + fbController.getFirebaseUserId());
    }

    @Override
    public void onBTEnabled() {
        // Only the first call, made while still NOT_STARTED, starts the reader connection; later
        // calls are ignored.
        if (personalizationStage.equals(PersonalizationStage.NOT_STARTED)) {
            personalizationStage = PersonalizationStage.CONNECT_READER;
            connectReader();
        }
    }

    @Override
    public void onNetworkConnectionRestored() {
        if (personalizationStage.equals(PersonalizationStage.CONNECT_READER) || personalizationStage.equals(PersonalizationStage.RECONNECT_READER)) {
            // Reconnects only if an attempt has already failed, meaning fewer than 3 are left; the
            // count is not reset here.
            if (connectReaderTries < 3) {
                connectReader();
            }
        }
    }


    /////////////////////////////
    //
    //  OPERATION STAGES CALLBACKS
    //
    /////////////////////////////

    @Override
    public void onReaderNameGet(String readerName) {
        if (isViewAttached()) {
            getMvpView().onReaderNameGet(readerName);
        }
    }

    @Override
    public void onReaderConnected() {
        if (isViewAttached()) {
            getMvpView().onReaderConnectionFinish();
        }
        // The stage moves to CONNECT_SE before connecting, so failures from that step are routed
        // by the new stage.
        personalizationStage = PersonalizationStage.CONNECT_SE;
        connectSeDevice();
    }

    @Override
    public void onReaderDisconnected() {
        if (isViewAttached()) {
            getMvpView().onBluetoothConnectionLost(personalizationStage);
        }
    }

    @Override
    public void onReaderConnectionFailed() {
        // CONNECT_SE, CARD_PROVISION and any other stage fall through to the last branch, which
        // reports a lost reader as a provisioning failure.
        if (personalizationStage.equals(PersonalizationStage.CONNECT_READER) || personalizationStage.equals(PersonalizationStage.RECONNECT_READER)) {
            connectReaderTries--;
            if (connectReaderTries > 0) {
                connectReader();
            } else {
                //Handle failure
                if (isViewAttached()) {
                    getMvpView().onReaderConnectionFail(personalizationStage);
                }
            }
        } else if (personalizationStage.equals(PersonalizationStage.INIT_SE)) {
            if (isViewAttached()) {
                getMvpView().onSeDeviceInitFail();
            }
        } else if (personalizationStage.equals(PersonalizationStage.CREATE_CARD)) {
            //Handle failure
            if (isViewAttached()) {
                getMvpView().onCreateCardFail();
            }
        } else {
            if (isViewAttached()) {
                getMvpView().onCardProvisionFail("Connection to the reader was lost");
            }
        }
    }

    @Override
    public void onSeDeviceConnected() {
        if (isViewAttached()) {
            getMvpView().onSeDeviceConnectionFinish();
        }
        // initSeDevice only sets INIT_SE and updates the view; it sends no command, and
        // onSeDeviceInitialized is what moves the flow on.
        initSeDevice();
    }

    @Override
    public void onSeDeviceConnectionFailed() {
        connectSETries--;
        if (isViewAttached()) {
            getMvpView().onSeDeviceConnectionFail(connectSETries, personalizationStage);
        }
    }

    @Override
    public void onSeDeviceInitialized() {
        if (isViewAttached()) {
            getMvpView().onSeDeviceInitFinish();
        }
        // A successful initialization leads straight to card creation, with no step from the user.
        createCard();
    }

    @Override
    public void onSeDeviceInitializationFailed() {
        if (isViewAttached()) {
            getMvpView().onSeDeviceInitFail();
        }
    }

    @Override
    public void onExistingCardFound() {
        if (isViewAttached()) {
            getMvpView().onExistingCardFound();
        }
    }

    @Override
    public void onFactoryResetRequired() {
        if (isViewAttached()) {
            getMvpView().onFactoryResetRequired();
        }
    }

    @Override
    public void onDeleteExistingCardPressed() {
        personalizationController.deleteExistingCard();
    }


    @Override
    public void onCardCreated(String termsUrl) {
        // The stage stays CREATE_CARD; provisioning waits for the user to accept the terms through
        // onTermsAccepted(long).
        if (isViewAttached()) {
            getMvpView().onCreateCardFinish(termsUrl);
        }
    }

    @Override
    public void onTermsAccepted(long timestamp) {
        this.termsTimestamp = timestamp;
        beginCardProvision();
    }

    @Override
    public void onTermsDeclined() {
        // Declining aborts the controller without changing the stage or telling the view.
        personalizationController.abort();
    }

    @Override
    public void onDevicePersonalized(Parcelable card, boolean needVerification, String provider) {
        if (isViewAttached()) {
            getMvpView().onPersonalizationFinish(card, needVerification, provider);
        }
    }

    @Override
    public void onFailure(String errorText) {
        if (isViewAttached()) {
            // In CARD_PROVISION only the provisioning failure is shown. In CREATE_CARD the view
            // gets both the create-card failure and the generic error. Other stages get only the
            // generic error, together with the stage.
            if (personalizationStage.equals(PersonalizationStage.CARD_PROVISION)) {
                getMvpView().onCardProvisionFail(errorText);
            } else {
                if (personalizationStage.equals(PersonalizationStage.CREATE_CARD)) {
                    getMvpView().onCreateCardFail();
                }
                getMvpView().onError(errorText, personalizationStage);
            }
        }
    }

    @Override
    public void onCardFailed(String errorText) {
        if (isViewAttached()) {
            // Card failures always mark card creation as failed, whatever the current stage.
            getMvpView().onCreateCardFail();
            getMvpView().onError(errorText, personalizationStage);
        }
    }

    @Override
    public void onCardInBadState(String errorText) {
        if (isViewAttached()) {
            getMvpView().onCreateCardFail();
            // Matching ignores case: DECLINED maps to onCardDeclined, and any other text maps to
            // the generic error.
            if ("NOT_ELIGIBLE".equalsIgnoreCase(errorText)) {
                getMvpView().onCardIneligible();
            } else if ("DECLINED".equalsIgnoreCase(errorText)) {
                getMvpView().onCardDeclined();
            } else
                getMvpView().onError(errorText, personalizationStage);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This relies on setUp having created personalizationController.
        personalizationController.abort();
    }

    @Override
    public void onRetryClicked(PersonalizationStage personalizationStage) {
        // Retry follows the stage the view passes in, not the field. Only CONNECT_READER resets
        // the attempts and switches to RECONNECT_READER. A retried CONNECT_SE or INIT_SE
        // reconnects the SE without resetting connectSETries. Stages without a case, such as
        // RECONNECT_READER or NOT_STARTED, do nothing.
        switch (personalizationStage) {
            case CONNECT_READER:
                connectReaderTries = 3;
                this.personalizationStage = PersonalizationStage.RECONNECT_READER;
                connectReader();
                break;
            case CONNECT_SE:
                connectSeDevice();
                break;
            case INIT_SE:
                // The SE is initialized once it is connected.
                connectSeDevice();
                break;
            case CREATE_CARD:
                createCard();
                break;
            case CARD_PROVISION:
                beginCardProvision();
                break;
        }
    }

    @Override
    public void onTerminalError() {
        personalizationController.abort();
    }

    /**
     * This overload does nothing in this flow; provisioning starts only from
     * onTermsAccepted(long).
     */
    @Override
    public void onTermsAccepted(Parcelable card) {
    }

    /////////////////////
    //
    //  OPERATION STAGE METHODS
    //
    /////////////////////


    private void connectReader() {
        if (isViewAttached()) {
            getMvpView().onReaderConnectionStart();
        }
        // Each attempt runs discovery again from the stored barcode and registers this presenter
        // as the controller's callback again.
        personalizationController.discoverReader(seDeviceBarcode, this);
    }

    private void connectSeDevice() {
        LogUtils.i("-- connect to the SE Device");
        if (isViewAttached()) {
            getMvpView().onSeDeviceConnectionStart();
        }
        personalizationController.connectToSeDevice();
    }

    private void initSeDevice() {
        LogUtils.i("-- initialize SE");
        personalizationStage = PersonalizationStage.INIT_SE;
        if (isViewAttached()) {
            getMvpView().onSeDeviceInitStart();
        }
    }

    private void createCard() {
        LogUtils.i("-- create card");
        personalizationStage = PersonalizationStage.CREATE_CARD;
        if (isViewAttached()) {
            getMvpView().onCreateCardStart();
        }
        personalizationController.createCard();
    }

    private void beginCardProvision() {
        LogUtils.i("-- begin card provision");
        personalizationStage = PersonalizationStage.CARD_PROVISION;
        if (isViewAttached()) {
            getMvpView().onCardProvisionStart();
        }
        personalizationController.startProvisioning(termsTimestamp);
    }
}
