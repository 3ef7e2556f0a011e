/*
 * Drives the card details screen for cards whose provider is "CP": it holds a CardModel, the
 * card's state at setup and both user ids, and turns user actions into remote calls. Each remote
 * call first fetches an ID token from the Firebase controller, then runs the provider request on
 * the IO scheduler and handles the result on the main thread. Results update the card's state
 * locally and go to the view, which is told whether the state differs from the setup state. setUp
 * must run before the other methods.
 */
package com.garvavel.screens.card_details_wz;

import android.os.Parcelable;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.models.CardModel;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardDetailsWzPresenter<V extends CardDetailsWzMvpView> extends BasePresenter<V>
        implements CardDetailsWzMvpPresenter<V> {
    /**
     * Only "CP" routes actions to the card-provider controller; for other values, deleteCard and
     * checkCard do nothing.
     */
    private String provider;
    private Parcelable seDevice;
    private CardModel cpCard;
    /**
     * Blocks overlapping suspend or resume requests; each success and error callback of a switch
     * clears it.
     */
    private boolean processingCard = false;
    private String fbUserId;
    private String cpUserId;
    /**
     * Captured in setUp; onCardStateChangedCp reports a change only when the current state differs
     * from it, ignoring case.
     */
    private String initialState;
    private boolean firstLaunch = true;

    @Inject
    CardDetailsWzPresenter(CompositeSubscription compositeSubscription, FirebaseController firebaseController,
                           DeviceMgmtController deviceMgmtController, TaldeLiaController cpController) {
        super(compositeSubscription, firebaseController, deviceMgmtController, cpController);
    }

    @Override
    public void setUp(Parcelable card, Parcelable seDevice, String provider) {
        this.provider = provider;
        this.seDevice = seDevice;
        // For "CP" the card must be a CardModel or the cast throws; the card is shown at once,
        // which is why checkCard skips its first call.
        if ("CP".equals(provider)) {
            this.cpCard = (CardModel) card;
            initialState = cpCard.getState();
            fbUserId = fbController.getFirebaseUserId();
            cpUserId = cpController.getCpUserId();
            updateCardCp(cpCard);
        }
    }

    @Override
    public void switchSuspensionState(boolean suspend) {
        // Taps are ignored while an earlier switch is still in flight.
        if (processingCard) {
            return;
        }
        processingCard = true;
        if ("CP".equals(provider)) {
            switchCardStateCp(suspend);
        }
    }

    /**
     * Both branches chain token, then suspend or resume, then a local state update without
     * refetching; on failure the view gets onCardStateChangeFail instead.
     */
    private void switchCardStateCp(boolean suspend) {
        if (suspend) {
            getCompositeSubscription().add(fbController.getIdToken(false)
                    .flatMap(token -> cpController.suspendToken(token, cpUserId, cpCard.getId()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(b -> {
                        // Example: with a setup state of ACTIVE, this leads to
                        // onCardSuspended("CARDHOLDER", true).
                        cpCard.setState("SUSPENDED_BY_USER");
                        onCardStateChangedCp(cpCard);
                        processingCard = false;
                    }, e -> {
                        if (isViewAttached()) {
                            getMvpView().onCardStateChangeFail();
                        }
                        processingCard = false;
                    }));
        }
        else {
            getCompositeSubscription().add(fbController.getIdToken(false)
                    .flatMap(token -> cpController.resumeToken(token, cpUserId, cpCard.getId()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(b -> {
                        // Example: with a setup state of SUSPENDED_BY_USER, this leads to
                        // onCardActivated(true); with ACTIVE it gives false.
                        cpCard.setState("ACTIVE");
                        onCardStateChangedCp(cpCard);
                        processingCard = false;
                    }, e -> {
                        if (isViewAttached()) {
                            getMvpView().onCardStateChangeFail();
                        }
                        processingCard = false;
                    }));
        }
    }

    @Override
    public void deleteCard() {
        if ("CP".equals(provider)) {
            deleteCardCp();
        }
    }

    @Override
    public void replaceCard() {
        // Works for any provider, but needs a device from setUp; with a null device nothing
        // happens.
        if (seDevice != null && isViewAttached()) {
            getMvpView().showNewCardScreen(seDevice);
        }
    }

    /**
     * Terminates the token remotely, marks the card DELETED, then deregisters the applet; if
     * termination fails, the error is shown and deregistration never starts.
     */
    private void deleteCardCp() {
        LogUtils.d("Terminating token...");
        getCompositeSubscription().add(fbController.getIdToken(false)
                .flatMap(token -> cpController.terminateToken(token, cpUserId, cpCard.getId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(b -> {
                    cpCard.setState("DELETED");
                    unregisterTokenCp();
                }, e -> {
                    showError(e.getMessage());
                    processingCard = false;
                }));
    }

    private void unregisterTokenCp() {
        LogUtils.d("Deregistering applet...");
        // retry(3) resubscribes up to three times, so there are at most four attempts; the view is
        // told the card was deleted on both outcomes, since the token is already terminated.
        getCompositeSubscription().add(dmController.deregisterAppletSeDevice(fbUserId, cpCard.getDeviceId(), cpCard.getAppId())
                .retry(3)
                .subscribe(b -> {
                    onCardDeleted();
                    processingCard = false;
                }, e -> {
                    LogUtils.e("Failed to unregister token: " + e.getMessage());
                    onCardDeleted();
                    processingCard = false;
                }));
    }

    @Override
    public void checkCard() {
        // Null when setUp got no "CP" card or has not run.
        if (cpCard == null) {
            return;
        }
        // The first call comes right after setUp, which has already shown the card
        if (firstLaunch) {
            firstLaunch = false;
            return;
        }
        if ("CP".equals(provider)) {
            // Example: local ACTIVE and a remote SUSPENDED_BY_ISSUER store the new state, then
            // call onCardUpdated and onCardSuspended("ISSUER", true).
            getCompositeSubscription().add(fbController.getIdToken(false)
                    .flatMap(token -> cpController.getTokenStatus(token, cpUserId, cpCard.getId()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(tokenResponse -> {
                        if (tokenResponse == null) {
                            return;
                        }
                        String status = tokenResponse.getStatus();
                        // Null, empty or case-insensitively equal statuses leave the card and view
                        // untouched.
                        if (status != null && !status.isEmpty() && !cpCard.getState().equalsIgnoreCase(status)) {
                            cpCard.setState(status);
                            updateCardCp(cpCard);
                        }
                    }, e -> showError(e.getMessage()))
            );
        }
    }

    /**
     * Sends the whole card to the view, then the callback for its state.
     */
    private void updateCardCp(CardModel cpCard) {
        LogUtils.d("Update CP card details");
        getMvpView().onCardUpdated(cpCard);
        onCardStateChangedCp(cpCard);
    }

    /**
     * The state matching here is case-sensitive, while the changed flag ignores case: a setup
     * state "suspended" and a state "SUSPENDED" report a cardholder suspension with stateChanged
     * false. States such as DELETED trigger no callback.
     */
    private void onCardStateChangedCp(CardModel card) {
        String state = card.getState();
        if (isViewAttached()) {
            if ("SUSPENDED".equals(state) || "SUSPENDED_BY_USER".equals(state)) {
                getMvpView().onCardSuspended("CARDHOLDER", !initialState.equalsIgnoreCase(state));
            }
            else if ("SUSPENDED_BY_ISSUER".equals(state)) {
                getMvpView().onCardSuspended("ISSUER", !initialState.equalsIgnoreCase(state));
            }
            else if ("ACTIVE".equals(state)) {
                getMvpView().onCardActivated(!initialState.equalsIgnoreCase(state));
            }
        }
    }

    private void onCardDeleted() {
        if (isViewAttached()) {
            getMvpView().onCardDeleted();
        }
    }
}
