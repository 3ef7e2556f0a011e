/*
 * Loads the pay wallet's cards and handles taps and device activation on them. An update request
 * goes through checkPrAndUpdateWallet, which fetches device image templates from a Retrofit feed
 * when it has none. When the remote user id is unknown, it first obtains a Firebase token, that id
 * and the host device, re-entering itself after each fetch, and then turns devices and applets
 * into CardModel entries enriched with token metadata. Results collect in bufCardList and are
 * swapped into cardList by finishWalletLoading, after the view has received copies of both lists.
 * walletUpdInProgress keeps updates from overlapping, and the positions in the view's click and
 * activation calls index into cardList.
 */
package com.garvavel.screens.wallet_sp;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.models.HostDevice;
import com.garvavel.controllers.dm.models.SeApplet;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardModel;
import com.garvavel.models.SeDeviceTemplate;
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
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the pay wallet screen
 */
public class WalletSpPresenter<V extends WalletSpMvpView> extends BasePresenter<V> implements WalletSpMvpPresenter<V> {

    /**
     * Cards the view currently shows. onCardClicked and activateDevice index into this list, and
     * only finishWalletLoading replaces it.
     */
    private List<CardModel> cardList = new ArrayList<>();
    /**
     * Gathers the cards of the update in progress and is copied into cardList when loading
     * finishes.
     */
    private List<CardModel> bufCardList = new ArrayList<>();
    /**
     * Null until the first successful feed request; once set, later updates skip that request.
     */
    private SeDeviceTemplate[] seDeviceTemplates;

    private SwatchClient swatchClient;
    private Picasso picasso;

    /**
     * Set in updateCardsList and cleared on the success and error paths below and in onDetach.
     */
    private AtomicBoolean walletUpdInProgress = new AtomicBoolean();
    private String fbUserId;
    /**
     * May be null at construction, in which case getCpUserAndUpdateWallet fetches and stores it
     * during the first update.
     */
    private String cpUserId;
    /**
     * Counts the wrong codes entered since the code dialog was last opened; onCardClicked resets
     * it and activateDevice checks it.
     */
    private int watchVerificationAttempts = 0;

    @Inject
    WalletSpPresenter(CompositeSubscription compositeSubscription,
                      FirebaseController firebaseController,
                      DeviceMgmtController deviceMgmtController,
                      TaldeLiaController taldeLiaController) {
        super(compositeSubscription, firebaseController, deviceMgmtController, taldeLiaController);

        initRetrofitClient();

        this.fbUserId = firebaseController.getFirebaseUserId();
        this.cpUserId = taldeLiaController.getCpUserId();
    }

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // getBasicWalletItemDataCp needs picasso. updateCardsList returns unless a view is
        // attached, so picasso is set before any card is built.
        this.picasso = Picasso.get();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag lets a newly attached view start a fresh update rather than be blocked
        // by one that was under way at detach.
        walletUpdInProgress.set(false);
    }

    @Override
    public void sync() {
        super.sync();
        updateCardsList();
    }

    @Override
    public void loadWallet() {
        updateCardsList();
    }

    @Override
    public void updateCardsList() {
        // With no view, no network, or an update already running, the request ends silently
        // without any view callback.
        if (!isViewAttached()) {
            return;
        }

        if (!getMvpView().isNetworkConnected()) {
            return;
        }

        if (walletUpdInProgress.get()) {
            LogUtils.d("Wallet update is already in progress, ignoring request");
            return;
        }

        // From here the flag stays set until finishWalletLoading or an error handler clears it.
        walletUpdInProgress.set(true);
        getMvpView().onUpdateCardListStart();
        checkPrAndUpdateWallet();
    }

    /**
     * A gate that re-enters itself. Without templates it fetches them and calls back here; without
     * the user id it fetches that and calls back here; only when both are present does it start
     * the card load. Templates come first because getBasicWalletItemDataCp reads them to pick
     * device images.
     */
    private void checkPrAndUpdateWallet() {

        if (seDeviceTemplates == null) {
            getCompositeSubscription().add(
                    getSeDeviceImages()
                            .subscribe(seDeviceTemplates -> {
                                this.seDeviceTemplates = seDeviceTemplates;
                                checkPrAndUpdateWallet();
                            }, e -> {
                                LogUtils.e("Failed to retrieve SE device templates");
                                // Runs when the template request fails or the chain throws.
                                if (isViewAttached()) {
                                    getMvpView().hideLoading();
                                }
                                walletUpdInProgress.set(false);
                            })
            );
            // If the template request fails, the stream emits an error, seDeviceTemplates stays
            // null and walletUpdInProgress is reset.
            return;

        }

        if (cpUserId == null) {
            getCpUserAndUpdateWallet();
            return;
        }

        // Emptied right before the card load, because getCardListCp appends its result with
        // addAll.
        bufCardList.clear();

        getCardListCp();
    }

    /**
     * Uses the host device the controller already holds, which saves a request; otherwise it
     * retrieves the device for the Firebase user.
     */
    private Observable<HostDevice> getHostDevice() {
        if (dmController.getHostDevice() != null) {
            return Observable.just(dmController.getHostDevice());
        }

        return dmController.retrieveHostDevice(fbController.getFirebaseUserId(), true);
    }

    /**
     * Chains three dependent requests: a Firebase id token, the remote user id obtained with it,
     * then the host device. The id is stored both here and in the controller so later updates skip
     * this chain. On success, control returns to checkPrAndUpdateWallet, which now passes its
     * user-id check.
     */
    private void getCpUserAndUpdateWallet() {

        getCompositeSubscription().add(
                // get FB auth token and retrieve CP userId
                fbController.getIdToken(true)
                        .flatMap(token -> {
                            LogUtils.d("FB user token retrieved, getting CP userId...");
                            return cpController.getUser(token)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        })
                        // get hostDevice data
                        .flatMap(cpUserId -> {
                            LogUtils.d("CP userId retrieved, retrieving host device...");
                            this.cpUserId = cpUserId;
                            cpController.setCpUserId(cpUserId);
                            return getHostDevice()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());

                        })
                        .flatMap(device -> {
                            LogUtils.d("CP hostDevice retrieved, updating wallet...");
                            dmController.setHostDevice(device);
                            // The host device is only stored; the emitted value simply tells the
                            // subscriber that the chain finished.
                            return Observable.just(true);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> checkPrAndUpdateWallet(), e -> {

                            // cpUserId may already be set here if only the host device step
                            // failed, so the next update goes straight to the card load.
                            LogUtils.e("Failed to retrieve FP/CP user data");
                            walletUpdInProgress.set(false);
                            if (isViewAttached()) {
                                getMvpView().onCardsLoadFail(e.getMessage());
                            }
                        }));
    }

    /**
     * Builds the card list device by device. Devices pass filterSeDevice, then concatMap fetches
     * each device's applet in turn, keeping device order, and turns it into a basic CardModel.
     * Each card then gets its token metadata: cards with no response, an empty status or a DELETED
     * status are dropped, and CpUtils.fillCardData fills the rest. Nulls are emitted as
     * placeholders and filtered out, and toList gathers the remaining cards.
     */
    private void getCardListCp() {

        // A timeout at any stage (40, 45 or 35 seconds) raises an error that reaches the error
        // handler below, so one slow device fails the whole load.
        getCompositeSubscription().add(
                //get devices & applets
                dmController.getSeDevices(fbUserId)
                        .flatMap(list -> Observable.from(list)
                                .filter(WalletSpPresenter::filterSeDevice)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .timeout(40, TimeUnit.SECONDS)
                                .concatMap(device -> dmController.getAppletSeDevice(fbUserId, device.getSeid(), true)
                                        .timeout(45, TimeUnit.SECONDS)
                                        .flatMap(applet -> {
                                            // An applet without an external reference cannot
                                            // become a card, because that reference becomes the
                                            // card id used for the metadata lookup and for
                                            // matching in WalletSpDiffCallback.
                                            if (applet == null || StringUtils.isEmpty(applet.getExtReference())) {
                                                return Observable.just(null);
                                            }
                                            //if applet is available, collect basic data to be displayed in the wallet
                                            final CardModel card = getBasicWalletItemDataCp(applet, device);
                                            if (card != null) {
                                                return Observable.just(card);
                                            } else {
                                                return Observable.just(null);
                                            }
                                        }))
                                //remove empty applets
                                .filter(model -> model != null)
                                //get auth token
                                .concatMap(model -> fbController.getIdToken(false)
                                        .flatMap(token -> cpController.getTokenMetaDataWithCache(token, cpUserId, model.getId())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .timeout(35, TimeUnit.SECONDS)
                                                .flatMap(response -> {

                                                    if (response == null) {
                                                        return Observable.just(null);
                                                    }

                                                    final String status = response.getTokenInfo().getStatus();

                                                    // The status check ignores case, so DELETED in any
                                                    // casing drops the card.
                                                    if (StringUtils.isEmpty(status) || "DELETED".equalsIgnoreCase(status)) {
                                                        return Observable.just(null);
                                                    }

                                                    //if tokenInfo retrieved for active or inactive cards, display it
                                                    CpUtils.fillCardData(
                                                            response.getCardMetaData(), response.getTokenInfo(),
                                                            model);

                                                    return Observable.just(model);
                                                })))
                                //remove cards in not displayable state
                                .filter(model -> model != null)
                                .toList())
                        .subscribe(models -> {
                            LogUtils.i("CP cards obtained: " + models.size());

                            // Appended rather than assigned; the buffer was cleared before this
                            // load started.
                            bufCardList.addAll(models);
                            finishWalletLoading();
                        }, e -> {
                            // On error the shown list is kept and the view is told the load failed.
                            LogUtils.e("Failed to retrieve CP cards: " + e.getMessage());
                            walletUpdInProgress.set(false);
                            if (isViewAttached()) {
                                getMvpView().onCardsLoadFail(e.getMessage());
                            }
                        }));
    }

    /**
     * The view receives copies of the previous and new lists before cardList is replaced, so later
     * clear and addAll calls cannot change what the view holds. cardList is refreshed even with no
     * view attached, and the flag is cleared last.
     */
    private void finishWalletLoading() {

        if (isViewAttached()) {
            getMvpView().onCardListLoaded(new ArrayList<>(cardList), new ArrayList<>(bufCardList));
            checkWhatsNew();
        }

        cardList.clear();
        cardList.addAll(bufCardList);

        walletUpdInProgress.set(false);
    }

    /**
     * Outside pay mode every device passes. In pay mode only devices whose manufacturer and type
     * both match the two constants, ignoring case, are kept.
     */
    private static boolean filterSeDevice(SeDevice seDevice) {
        return !App.inSwPayMode()
                || ("SWATCH".equalsIgnoreCase(seDevice.getManufacturer())
                && "WATCH".equalsIgnoreCase(seDevice.getType()));
    }

    /**
     * Builds the displayed part of a card from an applet and its device; CpUtils.fillCardData adds
     * state and card details later.
     */
    private CardModel getBasicWalletItemDataCp(SeApplet applet, SeDevice watchDevice) {
        if (applet == null) {
            return null;
        }
        String deviceImageUrl;

        String deviceReference = watchDevice.getModel();
        deviceImageUrl = getWatchImageUrl(deviceReference);

        // When no template matches a model, getWatchImageUrl returns the model string itself. The
        // equality check then holds, and the device's own image is used instead.
        if (deviceImageUrl == null || deviceImageUrl.isEmpty() || deviceImageUrl.equals(deviceReference)) {
            deviceImageUrl = watchDevice.getImage();
        }

        // Warms Picasso's cache for this image; the OFFLINE policy means no network request is
        // made.
        picasso.load(deviceImageUrl).networkPolicy(NetworkPolicy.OFFLINE).fetch();

        CardModel card = new CardModel();
        card.setProvider("CP");
        card.setId(applet.getExtReference());
        card.setEmail(fbController.getFirebaseUser().getEmail());
        card.setAppId(applet.getAid());
        card.setDeviceId(watchDevice.getSeid());
        card.setDeviceName(watchDevice.getName());
        card.setDeviceImageUrl(deviceImageUrl);
        // A non-empty activation code makes onCardClicked ask for verification before showing
        // details.
        card.setActCode(applet.getActCode());
        return card;
    }

    /**
     * Runs after each load that finishes with a view attached, and records the prompt as shown
     * before asking the view to display it.
     */
    private void checkWhatsNew() {
        if (App.whatsNewRequired() && isViewAttached()) {
            App.setWhatsNewShown();
            getMvpView().showWhatsNew();
        }
    }

    @Override
    public void onCardClicked(int position) {
        // Rejects positions past the end: with two cards, position 2 gives 2 < 3 and returns.
        if (cardList.size() < position + 1) {
            return;
        }
        final CardModel card = cardList.get(position);

        // display Watch Verification dialog if verification code needs to be entered
        if (!StringUtils.isEmpty(card.getActCode())) {
            // The counter restarts whenever the code dialog opens, so each dialog gets its own
            // attempt allowance.
            watchVerificationAttempts = 0;
            getMvpView().showDeviceVerificationCodeInput(position);

        } else {
            // The only provider handled is CP, the value getBasicWalletItemDataCp assigns; the
            // same card serves as both the card and its info.
            switch (card.getProvider()) {
                case "CP":
                    getMvpView().onShowCardDetails(card, card, false);
                    break;

                default:
                    LogUtils.e("Unknown provider: " + card.getProvider());
                    break;
            }
        }
    }

    @Override
    public void activateDevice(int position, String actCode) {
        // An out-of-range position only hides loading and returns, mirroring the range check in
        // onCardClicked.
        if (cardList.size() < position + 1) {
            getMvpView().hideLoading();
            return;
        }

        final CardModel card = cardList.get(position);
        // The counter goes up before validation, so the fourth wrong code gives 4 > 3 and
        // attemptsExceeded becomes true.
        watchVerificationAttempts++;

        // validate verification code
        if (StringUtils.isEmpty(actCode) || !card.getActCode().equals(actCode)) {

            // don't allow to retry more than 3 times
            getMvpView().onDeviceVerificationCodeInvalid(position, watchVerificationAttempts > 3);
            return;
        }

        getMvpView().onDeviceVerificationStart();

        // Asks the device controller to clear the applet's activation code. On success the local
        // code is cleared as well, so the next tap on this card opens details instead of the code
        // dialog.
        getCompositeSubscription().add(
                dmController.disableAppletActCode(fbUserId, card.getDeviceId(), card.getAppId())
                        .subscribe(result -> {
                            card.setActCode(null);

                            if (isViewAttached()) {
                                getMvpView().hideLoading();
                                getMvpView().refreshWalletItem(position);

                                // An INACTIVE card still needs card verification, so the user is
                                // sent there straight after activation.
                                if ("INACTIVE".equalsIgnoreCase(card.getState())) {
                                    getMvpView().navigateToCardVerification(card, card.getProvider());
                                }
                            }
                        }, e -> {
                            LogUtils.e("Failed to update device activation flags");

                            if (isViewAttached()) {
                                getMvpView().hideLoading();
                                showError("Activation failed");
                            }
                        })
        );
    }

    /**
     * The base URL comes from a system property, with a built-in feed address as the fallback.
     * Responses are parsed with the app's shared Gson instance.
     */
    private void initRetrofitClient() {
        swatchClient = new Retrofit.Builder()
                .baseUrl(System.getProperty(Constants.TEMPLATES_FEED_URL, "https://static.feed.example/feed/pay/"))
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .build()
                .create(SwatchClient.class);
    }

    private Observable<SeDeviceTemplate[]> getSeDeviceImages() {

        // Emits the templates or, on failure, raises an error.
        return Observable.unsafeCreate(subscriber -> {
            if (swatchClient == null) {
                initRetrofitClient();
            }

            swatchClient
                    .getDeviceTemplates()
                    .enqueue(new CallbackWrapper<>(new ApiCallback<SeDeviceTemplate[]>() {
                        // Emits one value and completes, so the success branch in
                        // checkPrAndUpdateWallet runs once and re-enters the update.
                        @Override
                        public void onSuccess(SeDeviceTemplate[] result) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            // The error code is dropped; only the message travels in the
                            // exception, which reaches the template error handler.
                            subscriber.onError(new Exception(errorMsg));
                        }
                    }));
        });
    }

    /**
     * Scans the templates for one whose SKU or reference number equals the device model and
     * returns its original image. With no templates or no match, the input comes back unchanged.
     */
    private String getWatchImageUrl(String deviceReference) {
        if (seDeviceTemplates != null) {
            for (SeDeviceTemplate seDeviceTemplate : seDeviceTemplates) {
                if (Objects.equals(seDeviceTemplate.getSku(), deviceReference) ||
                        Objects.equals(seDeviceTemplate.getReferenceNumber(), deviceReference)) {

                    deviceReference = seDeviceTemplate.getImageOriginal();
                    break;
                }
            }
        }
        return deviceReference;
    }
}
