/*
 * Builds the wallet screen's list of secure-element devices, each paired with the "CP" card whose
 * applet it holds, and carries out the card and device actions the view requests. A load starts in
 * updateWallet and runs through checkPrAndUpdateWallet, which first fetches the device image
 * templates and the CP user id if either is still missing, then calls getDeviceAndCardListCp to
 * fetch devices, applets and token metadata and swap the result into deviceList. The
 * walletUpdInProgress flag is shared by every step of that chain, so only one load runs at a time.
 * All other entry points take a position from the view and index into deviceList. They then chain
 * an identity token from fbController into a cpController or dmController call and report back
 * through the attached view.
 */
package com.garvavel.screens.wallet_wz;

import com.taldelia.sdk.model.GetTransactionHistoryRequest;
import com.taldelia.sdk.model.TransactionData;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.models.SeApplet;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardModel;
import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.models.TransactionModel;
import com.garvavel.models.WalletItem;
import com.garvavel.network.ApiCallback;
import com.garvavel.network.CallbackWrapper;
import com.garvavel.network.SwatchClient;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.Constants;
import com.garvavel.utils.JsonUtils;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletWzPresenter<V extends WalletWzMvpView> extends BasePresenter<V> implements
        WalletWzMvpPresenter<V> {

    /**
     * Page size for the history request built in updateTransactionsCp; the request is sent with an
     * empty string as its third argument.
     */
    private static final int TRANSACTION_LIMIT = 20;

    /**
     * The list the view displays, and the list every view-supplied position indexes into. A
     * successful load replaces its whole contents, and device deletion removes single entries.
     */
    private List<WalletItem> deviceList = new ArrayList<>();
    /**
     * Staging list for one load run: checkPrAndUpdateWallet clears it just before the device
     * fetch, and the success handler fills it and copies it into deviceList.
     */
    private List<WalletItem> bufDeviceList = new ArrayList<>();
    /**
     * Read once in the constructor and passed to every dmController call.
     */
    private String fbUserId;
    /**
     * May be null after construction; checkPrAndUpdateWallet then fetches it through
     * getCpUserAndUpdateWallet before loading devices.
     */
    private String cpUserId;

    /**
     * Set by updateWallet and reset by the success handler and by each error handler of the load
     * chain; while it is true, further updateWallet calls are dropped.
     */
    private boolean walletUpdInProgress;

    /**
     * Built in the constructor; getSeDeviceImages rebuilds it if it is null.
     */
    private SwatchClient swatchClient;
    /**
     * Null until the first successful template fetch; once set, later loads reuse it and skip that
     * request.
     */
    private SeDeviceTemplate[] seDeviceTemplates;
    /**
     * Assigned only in onAttach, and getBasicWalletItemDataCp dereferences it, so device loading
     * relies on a prior attach.
     */
    private Picasso picasso;


    /**
     * Builds the templates client and reads both user ids; when the CP id comes back null, the
     * first wallet update fetches it.
     */
    @Inject
    WalletWzPresenter(
            CompositeSubscription compositeSubscription,
            FirebaseController fbController,
            DeviceMgmtController deviceMgmtController,
            TaldeLiaController taldeLiaController) {
        super(compositeSubscription, fbController, deviceMgmtController, taldeLiaController);

        initRetrofitClients();

        fbUserId = fbController.getFirebaseUserId();
        cpUserId = taldeLiaController.getCpUserId();
    }

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);

        // Picasso.get() returns the library's shared instance, which is kept for image prefetching
        // during loads.
        picasso = Picasso.get();
    }

    @Override
    public void onDetach() {
        super.onDetach();


        // Clearing the flag here lets a re-attached view start a new load even if an earlier chain
        // has not finished; those handlers check isViewAttached before using the view.
        walletUpdInProgress = false;
    }

    @Override
    public void sync() {
        super.sync();
        // A sync always ends with a wallet reload, which passes through the same guards as any
        // other update.
        updateWallet();
    }


    @Override
    public void loadWallet() {
        // Same path as sync, so a load requested while one is running is ignored.
        updateWallet();
    }


    @Override
    public void updateWallet() {
        // The first two guards return without any view callback, so the view gets no start or fail
        // event when it is detached or offline.
        if (!isViewAttached()) {
            return;
        }

        if (!getMvpView().isNetworkConnected()) {
            return;
        }

        if (walletUpdInProgress) {
            LogUtils.d("Wallet update is already in progress, ignoring request");
            return;
        }

        // Set before any asynchronous work, so a second call arriving mid-chain hits the check
        // above.
        walletUpdInProgress = true;

        // Every path that follows ends in onDeviceListLoaded or onDevicesLoadFail, provided the
        // view is still attached.
        getMvpView().onUpdateDeviceListStart();

        checkPrAndUpdateWallet();
    }

    /**
     * Re-entrant step: when a prerequisite is missing, it starts a fetch whose success handler
     * calls this method again. The order is therefore templates, then CP user, then devices. For
     * example, with both templates and cpUserId null, this method runs three times before the
     * device fetch starts.
     */
    private void checkPrAndUpdateWallet() {
        // Get SE device templates
        if (seDeviceTemplates == null) {
            // No schedulers are applied here; getSeDeviceImages completes through the asynchronous
            // enqueue callback.
            getCompositeSubscription().add(
                    getSeDeviceImages()
                            .subscribe(seDeviceTemplates -> {
                                        // The lambda parameter shadows the field, so "this." is
                                        // required to store the array.
                                        this.seDeviceTemplates = seDeviceTemplates;

                                        // Re-enters with the templates now set, so the next pass
                                        // moves on to the user check.
                                        checkPrAndUpdateWallet();
                                    },
                                    e -> {
                                        LogUtils.e("Failed to retrieve SE device templates");
                                        // Failure ends the whole update: the flag is released so a
                                        // later request can retry from the start.
                                        walletUpdInProgress = false;
                                        if (isViewAttached()) {
                                            getMvpView().onDevicesLoadFail(e.getMessage());
                                        }
                                    })
            );

            return;
        }

        // If CP user is not set, get it
        if (cpUserId == null) {
            getCpUserAndUpdateWallet();
            return;
        }
        // Cleared right before the fetch so that items from an earlier run are not merged into
        // this one.
        bufDeviceList.clear();
        getDeviceAndCardListCp();
    }

    /**
     * Fetches an identity token (passing true, unlike the other token calls here, which pass
     * false), exchanges it for the CP user id, stores the id, and then resumes
     * checkPrAndUpdateWallet.
     */
    private void getCpUserAndUpdateWallet() {
        getCompositeSubscription().add(
                fbController.getIdToken(true)
                        .flatMap(idToken -> {
                            LogUtils.d("FB user token retrieved, getting CP userId...");
                            // The user lookup is subscribed on io and observed on the main thread,
                            // so the next flatMap runs on the main thread.
                            return cpController.getUser(idToken)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        })
                        .flatMap(userId -> {
                            LogUtils.d("CP userId retrieved, updating wallet ...");
                            cpUserId = userId;
                            // Stored both here and in the controller; on the next pass cpUserId is
                            // non-null, so this step is skipped.
                            cpController.setCpUserId(userId);
                            return Observable.just(true);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isSuccess -> {
                                    // Resumes the sequence, which now goes straight to the device
                                    // fetch because templates and user id are both set.
                                    checkPrAndUpdateWallet();
                                },
                                e -> {
                                    LogUtils.e("Failed to retrieve FP/CP user data");
                                    // Releases the guard flag so that the failed update does not
                                    // block later ones.
                                    walletUpdInProgress = false;
                                    if (isViewAttached()) {
                                        getMvpView().onDevicesLoadFail(e.getMessage());
                                    }
                                }
                        )
        );
    }

    @Override
    public void deviceInfoModeSwitched(int mode, int position) {
        switch (mode) {
            case Constants.MODE_TRANSACTIONS:
                if (position >= 0 &&
                        position < deviceList.size()) {

                    getTransactions(deviceList.get(position));
                }

                break;

            case Constants.MODE_CARD:
                if (position >= 0 &&
                        position < deviceList.size()) {
                    showCardInfoView(deviceList.get(position));
                }
                break;

            case Constants.MODE_FEATURES:
                if (isViewAttached()) {
                    // This branch reads deviceList without the range check the other two branches
                    // apply.
                    WalletItem item = deviceList.get(position);
                    getMvpView().showCardFeatures(item);
                }
                break;
        }
    }

    /**
     * Only cards whose provider is "CP" (case-insensitive) trigger a history request; an item
     * without a card is shown as is, and a card from any other provider gets no response.
     */
    private void getTransactions(WalletItem walletItem) {
        if (walletItem.getCard() != null) {
            String provider = walletItem.getCard().getProvider();
            if ("CP".equalsIgnoreCase(provider)) {
                updateTransactionsCp(walletItem);
            }
        } else {
            if (isViewAttached()) {
                getMvpView().showTransactions(walletItem);
            }
        }
    }

    /**
     * Chooses between the card info view and the no-card view based solely on whether the item
     * holds a card.
     */
    private void showCardInfoView(WalletItem walletItem) {
        if (isViewAttached()) {
            if (walletItem.getCard() != null) {
                getMvpView().showCardInfo(walletItem);
            } else {
                getMvpView().showNoCard();
            }
        }
    }

    /**
     * Called after an asynchronous state change, so it hides the loading indicator before
     * refreshing the card status or showing the no-card view.
     */
    private void updateCardStatusView(WalletItem walletItem) {
        if (isViewAttached()) {
            getMvpView().hideLoading();
            if (walletItem.getCard() != null) {
                getMvpView().updateCardStatus(walletItem);
            } else {
                getMvpView().showNoCard();
            }
        }
    }

    @Override
    public void deviceSelected(int position, int mode) {
        if (position >= 0 &&
                position < deviceList.size()) {
            WalletItem item = deviceList.get(position);
            switch (mode) {
                case Constants.MODE_TRANSACTIONS:
                    getTransactions(item);
                    break;
                case Constants.MODE_CARD:
                    showCardInfoView(item);
                    break;
                case Constants.MODE_FEATURES:
                    if (isViewAttached()) {
                        getMvpView().showCardFeatures(item);
                    }
                    break;
            }
        }

    }

    @Override
    public void deviceDeleteClicked(final int position) {
        if (position >= 0 &&
                position < deviceList.size()) {

            WalletItem item = deviceList.get(position);

            if (isViewAttached()) {
                getMvpView().onDeviceDeleteStart();
            }

            if (item.getCard() == null) {
                deleteDeviceCp(position);
            } else {
                String provider = item.getCard().getProvider();

                if ("CP".equalsIgnoreCase(provider)) {
                    deleteDeviceCp(position);
                } else {
                    showError("Unknown card provider");
                }
            }
        }
    }

    /**
     * Without a card, only the device is deregistered; with a card, deleteDeviceWithCardCp removes
     * the token and applet first.
     */
    private void deleteDeviceCp(int position) {
        WalletItem walletItem = deviceList.get(position);

        CardModel cpCard = walletItem.getCard();

        if (cpCard == null) {
            getCompositeSubscription()
                    .add(
                            dmController.deregisterSeDevice(fbUserId, walletItem.getSeDevice().getSeid())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            seDeviceDereg -> {
                                                // Removes the entry at the index captured when the
                                                // delete started and reports that same index to the
                                                // view.
                                                deviceList.remove(position);
                                                if (isViewAttached()) {
                                                    getMvpView().onDeviceDeleted(position);
                                                }
                                            },
                                            e -> {
                                                // The item stays in deviceList when deregistration
                                                // fails.
                                                showError("Failed to delete the device");
                                            }
                                    )
                    );
        } else {
            deleteDeviceWithCardCp(walletItem, position);
        }
    }

    /**
     * Runs three calls in sequence (terminate token, deregister applet, deregister device). Each
     * flatMap starts only after the previous call emits, so an error at any step skips the later
     * steps and shows one combined error message.
     */
    private void deleteDeviceWithCardCp(WalletItem walletItem, int position) {
        // deleting the card before the device
        LogUtils.d("Terminating token...");
        getCompositeSubscription()
                .add(
                        fbController.getIdToken(false)
                                .flatMap(idToken -> {
                                    // Needs cpUserId to be set, which holds only after a completed
                                    // load.
                                    return cpController.terminateToken(idToken, cpUserId, walletItem.getCard().getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread());
                                })
                                .flatMap(response -> {
                                    LogUtils.d("Deregistering applet...");
                                    return dmController.deregisterAppletSeDevice(
                                            fbUserId,
                                            walletItem.getSeDevice().getSeid(),
                                            walletItem.getCard().getAppId());
                                })
                                .flatMap(response -> {
                                    // The card is detached only once its applet is deregistered;
                                    // if device deregistration then fails, the item stays in the
                                    // list without a card.
                                    walletItem.setCard(null);
                                    LogUtils.d("Deregistering SE device...");
                                    return dmController.deregisterSeDevice(fbUserId, walletItem.getSeDevice().getSeid());
                                })
                                .subscribe(
                                        seDeviceDereg -> {
                                            // Removes by the position captured when the delete
                                            // began.
                                            deviceList.remove(position);
                                            if (isViewAttached()) {
                                                getMvpView().onDeviceDeleted(position);
                                            }
                                        },
                                        e -> {
                                            showError("Failed to delete card/device");
                                        }
                                )
                );
    }

    @Override
    public void addCardClicked(int position) {
        // Adding card to a device
        getMvpView().gotoAddCard(deviceList.get(position));
    }

    /**
     * Loads every SE device for the user and, in device order, builds a WalletItem for each. The
     * item gets a basic card from its applet, then token metadata for items that hold a card;
     * toList collects the results into one list for the success handler.
     */
    private void getDeviceAndCardListCp() {
        getCompositeSubscription().add(
                dmController.getSeDevices(fbUserId)
                        .flatMap(seDevices -> {
                            // Timeouts: 40 seconds on the per-device stream, 45 seconds on each
                            // applet call, and 40 seconds on each metadata call.
                            return Observable
                                    .from(seDevices)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .timeout(40L, TimeUnit.SECONDS)
                                    .concatMap(seDevice -> {
                                                // Creating a WalletItem
                                                WalletItem walletItem = new WalletItem(seDevice);

                                                // Inside concatMap, devices are handled one at a
                                                // time and the output order matches the getSeDevices
                                                // order.
                                                return dmController.getAppletSeDevice(fbUserId,
                                                        seDevice.getSeid(),
                                                        true)
                                                        .timeout(45L, TimeUnit.SECONDS)
                                                        .flatMap(seApplet -> {
                                                            // Getting SeApplet data and adding it to
                                                            // the WalletItem
                                                            if (seApplet != null &&
                                                                    !StringUtils.isEmpty(seApplet.getExtReference())) {
                                                                // A card is built only when the applet exists and
                                                                // has a non-empty external reference, which becomes
                                                                // the card id.
                                                                CardModel cpCard = getBasicWalletItemDataCp(seApplet,
                                                                        seDevice);
                                                                if (cpCard != null) {
                                                                    walletItem.setCard(cpCard);
                                                                }
                                                            }
                                                            return Observable.just(walletItem);
                                                        });
                                            }
                                    ).concatMap(walletItem -> {
                                        // devices without a card need no token metadata
                                        if (walletItem.getCard() == null) {
                                            // Devices without a card skip the token calls and are
                                            // emitted unchanged.
                                            return Observable.just(walletItem);
                                        }

                                        // getting token metadata and enriching card data
                                        return fbController.getIdToken(false)
                                                .flatMap(idToken -> {
                                                    // Uses the card id taken from the applet's external
                                                    // reference.
                                                    return cpController.getTokenMetaDataWithCache
                                                            (idToken, cpUserId,
                                                                    walletItem.getCard().getId())
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .timeout(40L, TimeUnit.SECONDS)
                                                            .flatMap(response -> {
                                                                // A null metadata response keeps the card with only
                                                                // the basic fields from the applet.
                                                                if (response == null) {
                                                                    return Observable.just(walletItem);
                                                                } else {
                                                                    // deleted or status-less tokens
                                                                    // are kept without metadata
                                                                    String tokenStatus =
                                                                            response.getTokenInfo()
                                                                                    .getStatus();
                                                                    // An empty status or "DELETED" keeps the card
                                                                    // attached to the item but leaves it without
                                                                    // metadata.
                                                                    if (StringUtils.isEmpty
                                                                            (tokenStatus) ||
                                                                            "DELETED"
                                                                                    .equalsIgnoreCase
                                                                                            (tokenStatus)) {
                                                                        return Observable.just(walletItem);
                                                                    } else {
                                                                        // Copies card metadata and token info into the
                                                                        // item's existing card object.
                                                                        CpUtils.fillCardData
                                                                                (response.getCardMetaData(),
                                                                                        response.getTokenInfo(),
                                                                                        walletItem.getCard());
                                                                        return Observable
                                                                                .just(walletItem);
                                                                    }
                                                                }
                                                            })
                                                            ;
                                                });
                                    })
                                    .toList()
                                    .onErrorResumeNext(e -> {
                                        LogUtils.e("CP devices/cards error: " + String.valueOf
                                                (e));

                                        walletUpdInProgress = false;
                                        if (isViewAttached()) {
                                            getMvpView().onDevicesLoadFail(e.getMessage());
                                        }
                                        return Observable.empty();
                                    })
                                    ;
                        })
                        .subscribe(
                                (loadedItems) -> {

                                    LogUtils.i("CP devices/cards obtained: " + loadedItems.size());

                                    // bufDeviceList was cleared before this run started, so after
                                    // addAll it holds only this run's items.
                                    bufDeviceList.addAll(loadedItems);

                                    // A shallow copy of the previous contents, taken before the
                                    // replacement, so the view receives old and new lists side by
                                    // side; the new list is also passed as a copy.
                                    List<WalletItem> oldList = new ArrayList<>(this.deviceList);

                                    this.deviceList.clear();
                                    this.deviceList.addAll(bufDeviceList);

                                    // Released before the view callbacks, so a load the view
                                    // starts from onDeviceListLoaded is not dropped.
                                    walletUpdInProgress = false;

                                    if (isViewAttached()) {
                                        getMvpView().onDeviceListLoaded(oldList,
                                                new ArrayList<>(this.deviceList));
                                        // The what's-new prompt is checked only after a successful
                                        // load while the view is attached.
                                        checkWhatsNew();
                                    }
                                },

                                e -> {
                                    e.printStackTrace();
                                    LogUtils.e("Failed to retrieve CP devices/cards");
                                    walletUpdInProgress = false;
                                    if (isViewAttached()) {
                                        getMvpView().onDevicesLoadFail(e.getMessage());
                                    }
                                })
        );
    }

    /**
     * Fetches one page of history for the item's card, converts the rows to TransactionModel, and
     * stores them on the item before showing them; it assumes the item has a card.
     */
    private void updateTransactionsCp(WalletItem walletItem) {
        CardModel cpCard = walletItem.getCard();

        // Built once, outside the Rx chain, from the card id and the page size.
        GetTransactionHistoryRequest request = new GetTransactionHistoryRequest(
                cpCard.getId(),
                TRANSACTION_LIMIT,
                "");

        getCompositeSubscription().add(
                fbController.getIdToken(false)
                        .flatMap(idToken -> {
                            return cpController
                                    .getTransactions(idToken, cpUserId, cpCard.getId(), request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        })
                        .subscribe(
                                historyResponse -> {
                                    List<TransactionData> cpTransactions = historyResponse.getTransactions();
                                    // A null or empty result becomes an empty list on the item, so
                                    // the view always gets a non-null list on success.
                                    if (cpTransactions != null && !cpTransactions.isEmpty()) {
                                        List<TransactionModel> transactions = new ArrayList<>(cpTransactions.size());

                                        for (TransactionData data :
                                                cpTransactions) {
                                            // Each row is converted inside its own try, so a row
                                            // whose amount or date fails to parse is logged and
                                            // skipped while the remaining rows are kept.
                                            try {
                                                // skipping "declined" and "canceled" transactions
                                                String status = data.getStatus();
                                                // Rows with these statuses (case-insensitive) are
                                                // left out of the list.
                                                if ("DECLINED".equalsIgnoreCase(status) ||
                                                        "CANCELED".equalsIgnoreCase(status)) {
                                                    continue;
                                                }
                                                TransactionModel transaction = new TransactionModel();

                                                transaction.setTransactionId(data.getTransactionId());
                                                transaction.setCardId(cpCard.getId());
                                                transaction.setMerchantName(data.getMerchantName());
                                                transaction.setCurrencyCode(data.getCurrencyCode());
                                                // Double.parseDouble throws on null or non-numeric
                                                // text, which drops the row through the catch below.
                                                transaction.setAmount(Double.parseDouble(data.getAmount()));
                                                // Converts seconds to milliseconds; for example
                                                // "120" becomes 120000.
                                                transaction.setDate(Long.parseLong(data.getTransactionDate()) * 1000L);
                                                // Only the type "REFUND" (case-insensitive) marks a
                                                // refund; every other type, including null, gives
                                                // false.
                                                transaction.setRefund("REFUND".equalsIgnoreCase(data.getTransactionType()));

                                                transactions.add(transaction);
                                            } catch (Exception ex) {
                                                LogUtils.e("Failed to process transaction: " +
                                                        ex.getMessage());
                                            }
                                        }

                                        // Replaces any list stored on the item by an earlier
                                        // request.
                                        walletItem.setTransactions(transactions);
                                    } else {
                                        walletItem.setTransactions(new ArrayList<>(0));
                                    }

                                    if (isViewAttached()) {
                                        getMvpView().showTransactions(walletItem);
                                    }
                                },
                                e -> {
                                    // A failed request sets null, unlike the empty list set when
                                    // the call succeeds with no rows; the view is still called so
                                    // it can leave its loading state.
                                    walletItem.setTransactions(null);

                                    if (isViewAttached()) {
                                        getMvpView().showTransactions(walletItem);
                                    }
                                }
                        )
        );
    }


    /**
     * Builds a card from the applet and device alone: the applet supplies id, app id and nickname,
     * and the device supplies id, name and image.
     */
    private CardModel getBasicWalletItemDataCp(SeApplet applet, SeDevice device) {
        if (applet == null) {
            return null;
        }

        // getSeDeviceImageUrl returns its argument when no template matches, so a result equal to
        // the model means no match. In that case, or when a matching template has no image, the
        // device's own image URL is used instead; for example, model "X1" with no matching
        // template returns "X1", and device.getImage() is used.
        String cardImageUrl = getSeDeviceImageUrl(device.getModel());
        if (cardImageUrl == null || cardImageUrl.isEmpty() || cardImageUrl.equals(device.getModel())) {
            cardImageUrl = device.getImage();
        }

        // With NetworkPolicy.OFFLINE, Picasso serves the request from its disk cache only and
        // skips the network, so this fetch only warms the in-memory cache from what is already
        // stored.
        picasso.load(cardImageUrl)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .fetch();

        // the applet carries little data, filling just few fields
        CardModel cpCard = new CardModel();

        cpCard.setProvider("CP");
        cpCard.setId(applet.getExtReference());
        // Dereferences the current Firebase user, so a signed-in user is assumed at this point.
        cpCard.setEmail(fbController.getFirebaseUser().getEmail());
        cpCard.setAppId(applet.getAid());
        cpCard.setDeviceId(device.getSeid());
        cpCard.setDeviceName(device.getName());
        cpCard.setDeviceImageUrl(cardImageUrl);
        cpCard.setNickname(applet.getNickname());

        return cpCard;
    }


    /**
     * Marks the notice as shown before displaying it, so it appears only once per
     * App.whatsNewRequired() cycle.
     */
    private void checkWhatsNew() {
        if (App.whatsNewRequired() && isViewAttached()) {
            App.setWhatsNewShown();
            getMvpView().showWhatsNew();
        }
    }

    @Override
    public void cardDetailsClicked(int position) {
        // Rejects positions at or past the end; for example, with three items, position 3 gives 3
        // < 4 and returns.
        if (deviceList.size() < position + 1) {
            return;
        }
        WalletItem item = deviceList.get(position);

        String provider = item.getCard().getProvider();
        switch (provider) {
            case "CP":
                // The same card object is passed as both card arguments, with the provider string
                // last.
                getMvpView().onShowCardDetails(item.getCard(), item.getCard(), item.getSeDevice()
                        , "CP");
                break;

            default:
                LogUtils.e("Unknown provider: " + item.getCard().getProvider());
        }
    }

    /**
     * The base URL comes from a system property, with a built-in default; responses are parsed
     * with the app's shared Gson instance.
     */
    private void initRetrofitClients() {
        Retrofit retrofitSwatch = new Retrofit.Builder()
                .baseUrl(System.getProperty(Constants.TEMPLATES_FEED_URL, "https://static.swatch.com/feed/swatchpay/"))
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .build();

        swatchClient = retrofitSwatch.create(SwatchClient.class);
    }

    private Observable<SeDeviceTemplate[]> getSeDeviceImages() {
        // Emits the template array once and then completes. On a request failure it signals an
        // error, so the subscriber in checkPrAndUpdateWallet ends the current wallet update.
        return Observable.unsafeCreate(
                subscriber -> {
                    // Rebuilds the client if it is missing, so the request below always has a
                    // client.
                    if (swatchClient == null) {
                        initRetrofitClients();
                    }

                    // The request runs asynchronously; the subscriber receives results only
                    // through this callback.
                    swatchClient.getDeviceTemplates().enqueue(
                            new CallbackWrapper<>(
                                    new ApiCallback<SeDeviceTemplate[]>() {
                                        @Override
                                        public void onSuccess(SeDeviceTemplate[] results) {
                                            // Emits the array and then completes, matching the
                                            // single-value use in checkPrAndUpdateWallet.
                                            subscriber.onNext(results);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String message) {
                                            subscriber.onError(new RuntimeException(message));
                                        }
                                    }
                            )
                    );
                }
        );
    }

    /**
     * Linear scan in which the first template whose SKU or reference number equals the argument
     * wins; Objects.equals makes a null argument match a template with a null field. Without
     * templates or a match, the argument itself is returned.
     */
    private String getSeDeviceImageUrl(String deviceReferenceNumber) {
        String imageUrl = deviceReferenceNumber;

        if (seDeviceTemplates != null) {
            for (SeDeviceTemplate template : seDeviceTemplates) {
                if (Objects.equals(template.getSku(), deviceReferenceNumber) ||
                        Objects.equals(template.getReferenceNumber(), deviceReferenceNumber)) {
                    imageUrl = template.getImageOriginal();
                    break;
                }
            }
        }

        return imageUrl;
    }


    @Override
    public void switchCardState(final int position, boolean suspend) {
        WalletItem item = deviceList.get(position);

        if (isViewAttached()) {
            // The view is told about the change before the provider check, and only "CP" cards go
            // on to the asynchronous call.
            getMvpView().onCardStatusChangeStart(suspend);
        }

        if ("CP".equals(item.getCard().getProvider())) {
            switchCardStateCp(item, suspend);
        }
    }

    /**
     * Suspends or resumes the token. On success, the card state is set locally to a fixed value
     * rather than read back from the server, and then the status view is refreshed.
     */
    private void switchCardStateCp(WalletItem walletItem, boolean suspend) {
        if (suspend) {
            getCompositeSubscription()
                    .add(
                            fbController.getIdToken(false)
                                    .flatMap(idToken -> {
                                        return cpController
                                                .suspendToken(idToken,
                                                        cpUserId,
                                                        walletItem.getCard().getId())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread());
                                    })
                                    .subscribe(
                                            response -> {
                                                // Marked as suspended by the user, one of the three
                                                // suspended states that onCardStateChangedCp tests
                                                // for.
                                                walletItem.getCard().setState("SUSPENDED_BY_USER");
                                                updateCardStatusView(walletItem);
                                            },
                                            e -> {
                                                // The card state is left unchanged when the call
                                                // fails.
                                                showError(e.getMessage());
                                            }
                                    )
                    );
        } else {
            getCompositeSubscription()
                    .add(
                            fbController.getIdToken(false)
                                    .flatMap(idToken -> {
                                        return cpController
                                                .resumeToken(idToken,
                                                        cpUserId,
                                                        walletItem.getCard()
                                                                .getId())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread());
                                    })
                                    .subscribe(
                                            response -> {
                                                walletItem.getCard().setState("ACTIVE");
                                                updateCardStatusView(walletItem);
                                            },
                                            e -> {
                                                showError(e.getMessage());
                                            }
                                    )
                    );
        }
    }

    @Override
    public void deleteCard(final int position) {

        LogUtils.d("Card delete triggered...");

        WalletItem item = deviceList.get(position);

        if (isViewAttached()) {
            getMvpView().onCardDeleteStart();
        }

        if ("CP".equals(item.getCard().getProvider())) {
            deleteCardCp(item);
        }
    }

    @Override
    public void replaceCard(final int position) {
        LogUtils.d("Card replacement triggered...");

        WalletItem item = deviceList.get(position);

        if (item.getSeDevice() != null) {
            if (isViewAttached()) {
                getMvpView().gotoAddCard(item);
            }
        }
    }

    @Override
    public void verifyCard(final int position) {
        LogUtils.d("Card verification triggered...");

        WalletItem item = deviceList.get(position);

        String provider = item.getCard().getProvider();
        switch (provider) {
            case "CP":
                if (isViewAttached()) {
                    getMvpView().gotoVerifyCard(item.getCard(), "CP");
                }
                break;

            default:
                LogUtils.e("Unknown provider: " + item.getCard().getProvider());
        }
    }

    /**
     * Terminates the token first; only after that succeeds is the card marked "DELETED" and the
     * applet deregistered.
     */
    private void deleteCardCp(WalletItem walletItem) {
        LogUtils.d("Terminating token...");
        getCompositeSubscription()
                .add(
                        fbController.getIdToken(false)
                                .flatMap(idToken -> {
                                    return cpController
                                            .terminateToken(idToken,
                                                    cpUserId,
                                                    walletItem.getCard().getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread());
                                })
                                .subscribe(
                                        response -> {
                                            // Marked locally before the applet call so the item
                                            // reflects the terminated token even if the next step
                                            // fails.
                                            walletItem.getCard().setState("DELETED");
                                            unregisterTokenCp(walletItem);
                                        },
                                        e -> {
                                            LogUtils.e("Failed to terminate token: " + e
                                                    .getMessage());
                                            showError(e.getMessage());
                                        }
                                )
                );
    }

    /**
     * retry(3) resubscribes up to three more times, so the deregistration is attempted at most
     * four times. The device id comes from the card, which getBasicWalletItemDataCp filled from
     * the device's SE id.
     */
    private void unregisterTokenCp(WalletItem walletItem) {
        LogUtils.d("Deregistering applet...");
        getCompositeSubscription()
                .add(
                        dmController.deregisterAppletSeDevice(fbUserId,
                                walletItem.getCard().getDeviceId(),
                                walletItem.getCard().getAppId())
                                .retry(3)
                                .subscribe(
                                        response -> {
                                            // The card is removed from the item only on success;
                                            // either way the view is reset through onCardDeleted.
                                            walletItem.setCard(null);
                                            onCardDeleted();
                                        },
                                        e -> {
                                            LogUtils.e("Failed to unregister token: " +
                                                    e.getMessage());
                                            // After a failed deregistration the item keeps its
                                            // card in the "DELETED" state.
                                            onCardDeleted();
                                        }
                                )
                );
    }

    @Override
    public void checkCard(int position) {
        LogUtils.d("Checking card status...");

        WalletItem item = deviceList.get(position);

        if (isViewAttached()) {
            getMvpView().onCardStatusCheckStart();
        }

        if ("CP".equals(item.getCard().getProvider())) {
            getCompositeSubscription()
                    .add(
                            fbController.getIdToken(false)
                                    .flatMap(idToken -> {
                                        return cpController.getTokenStatus(idToken,
                                                cpUserId,
                                                item.getCard().getId())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread());
                                    })
                                    .subscribe(
                                            tokenStatusResponse -> {
                                                // A null response leaves both the card and the view
                                                // untouched.
                                                if (tokenStatusResponse != null) {
                                                    String newState = tokenStatusResponse
                                                            .getStatus();
                                                    if (!StringUtils.isEmpty(newState) && !item
                                                            .getCard().getState()
                                                            .equalsIgnoreCase(newState)) {
                                                        item.getCard().setState(newState);
                                                    }

                                                    if (isViewAttached()) {
                                                        getMvpView().hideLoading();
                                                        getMvpView().updateCardStatus(item);
                                                    }
                                                }
                                            },
                                            e -> {
                                                showError(e.getMessage());
                                            })
                    );
        }
    }


    /**
     * Passes the card on to onCardStateChangedCp.
     */
    private void updateCardCp(CardModel cpCard) {
        LogUtils.d("Update CP card details");
        onCardStateChangedCp(cpCard);
    }

    /**
     * Acts only while the view is attached and the state is none of the three suspended values,
     * and then derives whether the state is "ACTIVE".
     */
    private void onCardStateChangedCp(CardModel card) {
        String state = card.getState();
        if (isViewAttached() &&
                !"SUSPENDED".equals(state) &&
                !"SUSPENDED_BY_USER".equals(state) &&
                !"SUSPENDED_BY_ISSUER".equals(state)) {
            boolean cardActive = "ACTIVE".equals(state);
        }
    }

    /**
     * Called after both success and failure of applet deregistration; it clears loading and shows
     * the current device with no card.
     */
    private void onCardDeleted() {
        if (isViewAttached()) {
            getMvpView().hideLoading();
            getMvpView().resetWalletView();
            getMvpView().updateCurrentDeviceView();
            getMvpView().showNoCard();
        }
    }


}
