/*
 * Drives the card-details screen for cards whose provider is "CP". setUp stores the card, its
 * starting state and both user ids, then pushes the card and its state to the view. Each remote
 * action first fetches an identity token, chains the card call on an IO thread, observes the
 * result on the main thread and adds the subscription to the presenter's composite subscription.
 * Results update the card model's state and are mapped to view callbacks, and comparing with
 * initialState decides whether a state is reported as just changed. setUp must run first, because
 * the remote actions use the card and user ids it stores.
 */
package com.garvavel.screens.card_details_sp;

import android.os.Parcelable;

import com.taldelia.sdk.model.GetTransactionHistoryRequest;
import com.taldelia.sdk.model.TransactionData;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.models.CardModel;
import com.garvavel.models.TransactionModel;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardDetailsSpPresenter<V extends CardDetailsSpMvpView> extends BasePresenter<V>
        implements CardDetailsSpMvpPresenter<V> {

    /**
     * Page size sent in each transaction-history request.
     */
    private static final int TRANSACTION_LIMIT = 20;
    /**
     * One shared empty list is handed to the view whenever there is nothing to show, so every
     * caller gets the same instance, and the view must not add to it.
     */
    private static final List<TransactionModel> EMPTY_TRANSACTIONS = new ArrayList<>(0);

    /**
     * Set while a suspend or resume request is pending, so repeated toggles are ignored until the
     * result arrives.
     */
    private boolean processingCard = false;
    /**
     * Lets the first checkCard after setUp skip its network check, because setUp has just pushed
     * the card's current state to the view.
     */
    private boolean firstLaunch = true;

    private CardModel cpCard;
    private String provider;
    private String fbUserId;
    private String cpUserId;
    /**
     * State the card had when setUp ran; comparing against it tells the view whether a state was
     * just changed.
     */
    private String initialState;

    @Inject
    CardDetailsSpPresenter(CompositeSubscription compSub, FirebaseController fbController,
                         DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void setUp(Parcelable card, String provider) {
        this.provider = provider;
        if ("CP".equals(provider)) {
            cpCard = (CardModel) card;
            initialState = cpCard.getState();
            fbUserId = fbController.getFirebaseUserId();
            cpUserId = cpController.getCpUserId();
            updateCardCp(cpCard);
        }
    }

    @Override
    public void checkCard() {
        // No card means setUp was never given a "CP" card, so there is nothing to check.
        if (cpCard == null) {
            return;
        }
        if (firstLaunch) {
            firstLaunch = false;
            return;
        }

        if ("CP".equals(provider)) {
            getCompositeSubscription().add(fbController.getIdToken(false)
                    .flatMap(idToken -> cpController
                            .getTokenStatus(idToken, cpUserId, cpCard.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(resp -> {
                        if (resp != null) {
                            String state = resp.getStatus();
                            // Only a non-empty status that differs from the local state, ignoring
                            // case, updates the model and refreshes the view; for example, a local
                            // "ACTIVE" and a remote "active" leave everything unchanged.
                            if (state != null && !state.isEmpty() &&
                                    !cpCard.getState().equalsIgnoreCase(state)) {
                                cpCard.setState(state);
                                updateCardCp(cpCard);
                            }
                        }
                    }, e -> showError(e.getMessage())));
        }
    }

    @Override
    public void switchCardState(boolean suspend) {
        // Drops the request while an earlier suspend or resume is still pending.
        if (processingCard) return;
        processingCard = true;
        if ("CP".equals(provider)) {
            switchCardStateCp(suspend);
        }
    }

    @Override
    public void deleteCard() {
        if ("CP".equals(provider)) {
            deleteCardCp();
        }
    }

    private void switchCardStateCp(boolean suspend) {
        if (suspend) {
            getCompositeSubscription().add(fbController.getIdToken(false)
                    .flatMap(idToken -> cpController
                            .suspendToken(idToken, cpUserId, cpCard.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(console -> {
                        // The new state is set from the requested action, not read from the
                        // response, and then reported through the same path as other state
                        // changes.
                        cpCard.setState("SUSPENDED_BY_USER");
                        onCardStateChangedCp(cpCard);
                        processingCard = false;
                    }, e -> {
                        // On failure the local state is left as it was and the view is told, and
                        // the busy flag is cleared so that another toggle can be tried.
                        if (isViewAttached()) {
                            getMvpView().onCardStateChangeFail();
                        }
                        processingCard = false;
                    }));
        } else {
            getCompositeSubscription().add(fbController.getIdToken(false)
                    .flatMap(idToken -> cpController
                            .resumeToken(idToken, cpUserId, cpCard.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(console -> {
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

    /**
     * Deletion takes two steps: the card is terminated remotely, then its device registration is
     * removed, and the view hears about it only after the second step ends.
     */
    private void deleteCardCp() {
        getCompositeSubscription().add(fbController.getIdToken(false)
                .flatMap(idToken -> cpController
                        .terminateToken(idToken, cpUserId, cpCard.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(console -> {
                    cpCard.setState("DELETED");
                    unregisterTokenCp();
                }, e -> {
                    showError(e.getMessage());
                    processingCard = false;
                }));
    }

    private void unregisterTokenCp() {
        LogUtils.d("Unregistering token...");

        // retry(3) resubscribes up to three more times, so at most four attempts are made; success
        // and final failure both report deletion, because the card was already terminated
        // remotely.
        getCompositeSubscription().add(dmController
                .deregisterAppletSeDevice(fbUserId, cpCard.getDeviceId(), cpCard.getAppId())
                .retry(3)
                .subscribe(resp -> {
                    onCardDeleted();
                    processingCard = false;
                }, e -> {
                    LogUtils.e("Failed to unregister token: " + e.getMessage());
                    onCardDeleted();
                    processingCard = false;
                }));
    }

    @Override
    public void updateCardTransactions() {
        // When offline, the view gets an empty list and no request is attempted.
        if (getMvpView().isNetworkConnected()) {
            if ("CP".equals(provider)) {
                updateTransactionsCp();
            }
        } else {
            showEmptyTransactions();
        }
    }

    private void updateTransactionsCp() {
        GetTransactionHistoryRequest request =
                new GetTransactionHistoryRequest(cpCard.getId(), TRANSACTION_LIMIT, "");
        getCompositeSubscription().add(fbController.getIdToken(false)
                .flatMap(idToken -> cpController
                        .getTransactions(idToken, cpUserId, cpCard.getId(), request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(resp -> {
                    List<TransactionData> data = resp.getTransactions();
                    if (data != null && !data.isEmpty()) {
                        List<TransactionModel> transactions = new ArrayList<>(data.size());
                        for (TransactionData d : data) {
                            // Each transaction is converted inside its own try block, so a
                            // malformed amount or date skips only that entry.
                            try {
                                String status = d.getStatus();
                                // Declined and canceled entries are left out, matched without
                                // regard to case, so "declined" is dropped too.
                                if (!"DECLINED".equalsIgnoreCase(status) &&
                                        !"CANCELED".equalsIgnoreCase(status)) {
                                    TransactionModel transaction = new TransactionModel();
                                    transaction.setTransactionId(d.getTransactionId());
                                    transaction.setCardId(cpCard.getId());
                                    transaction.setMerchantName(d.getMerchantName());
                                    transaction.setCurrencyCode(d.getCurrencyCode());
                                    transaction.setAmount(Double.parseDouble(d.getAmount()));
                                    // The date is read as whole seconds and scaled to
                                    // milliseconds; for example, "1500" becomes 1500000.
                                    transaction.setDate(Long.parseLong(d.getTransactionDate()) * 1000);
                                    transaction.setRefund("REFUND".equalsIgnoreCase(d.getTransactionType()));
                                    transactions.add(transaction);
                                }
                            } catch (Exception e) {
                                LogUtils.e("Failed to process transaction: " + e.getMessage());
                            }
                        }
                        // If every entry was filtered out or failed, the view still receives the
                        // resulting empty list here rather than through showEmptyTransactions.
                        if (isViewAttached()) {
                            getMvpView().onTransactionsLoaded(transactions);
                        }
                    } else {
                        showEmptyTransactions();
                    }
                }, e -> showEmptyTransactions()));
    }

    /**
     * Sends the whole card first and then the state-specific callback, so the view has the card
     * before it is told about a suspension or an activation.
     */
    private void updateCardCp(CardModel card) {
        LogUtils.d("Update CP card details");
        if (isViewAttached()) {
            getMvpView().onCardUpdated(card);
        }
        onCardStateChangedCp(card);
    }

    /**
     * Maps the state to a callback: "SUSPENDED" and "SUSPENDED_BY_USER" report the cardholder,
     * "SUSPENDED_BY_ISSUER" reports the issuer and "ACTIVE" reports an activation, while any other
     * state, such as "DELETED", produces no callback. The flag is true when the state differs from
     * initialState ignoring case; for example, a card opened as "ACTIVE" and now
     * "SUSPENDED_BY_USER" gives onCardSuspended("CARDHOLDER", true).
     */
    private void onCardStateChangedCp(CardModel card) {
        String state = card.getState();
        if (isViewAttached()) {
            if ("SUSPENDED".equals(state) || "SUSPENDED_BY_USER".equals(state)) {
                getMvpView().onCardSuspended("CARDHOLDER", !initialState.equalsIgnoreCase(state));
            } else if ("SUSPENDED_BY_ISSUER".equals(state)) {
                getMvpView().onCardSuspended("ISSUER", !initialState.equalsIgnoreCase(state));
            } else if ("ACTIVE".equals(state)) {
                getMvpView().onCardActivated(!initialState.equalsIgnoreCase(state));
            }
        }
    }

    private void onCardDeleted() {
        if (isViewAttached()) {
            getMvpView().onCardDeleted();
        }
    }

    private void showEmptyTransactions() {
        if (isViewAttached()) {
            getMvpView().onTransactionsLoaded(EMPTY_TRANSACTIONS);
        }
    }
}
