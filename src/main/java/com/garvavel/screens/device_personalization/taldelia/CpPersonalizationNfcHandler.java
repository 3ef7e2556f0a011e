package com.garvavel.screens.device_personalization.taldelia;

import com.taldelia.sdk.Constants;
import com.taldelia.sdk.model.ApduScript;
import com.taldelia.sdk.model.AppletInstanceAid;
import com.taldelia.sdk.model.ConfirmProvisioningRequest;
import com.taldelia.sdk.model.EligibilityCheckRequest;
import com.taldelia.sdk.model.EligibilityCheckResponse;
import com.taldelia.sdk.model.RiskData;
import com.taldelia.sdk.model.SsdData;
import com.taldelia.sdk.model.TokenizeRequest;
import com.taldelia.sdk.model.TokenizeResponse;
import com.garvavel.cards.CardScheme;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.cp.models.PersonalizationSession;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.DmApdu;
import com.garvavel.controllers.dm.models.DmApduResp;
import com.garvavel.controllers.dm.models.DmScript;
import com.garvavel.controllers.dm.models.SeApplet;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.controllers.dm.models.SeidApplet;
import com.garvavel.controllers.dm.models.SeidCheckResponse;
import com.garvavel.controllers.dm.models.SeidPatchResponse;
import com.garvavel.controllers.se.SeDeviceController;
import com.garvavel.exceptions.CloudApiUnknownError;
import com.garvavel.models.CardModel;
import com.garvavel.models.CombinedApduResponse;
import com.garvavel.rx.TaskManager;
import com.garvavel.rx.model.Task;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import static com.garvavel.rx.RxUtils.applySchedulersExecutorThread;
import static com.garvavel.rx.RxUtils.applySchedulersMainThread;
import static com.garvavel.utils.ByteUtils.bytesToHexStringNs;
import static com.garvavel.utils.ByteUtils.concatTwoByteArrays;
import static com.garvavel.utils.ByteUtils.getSW1;
import static com.garvavel.utils.ByteUtils.getSW2;
import static com.garvavel.utils.ByteUtils.hexStringToBytes;
import static com.garvavel.utils.StringUtils.isEmpty;

public class CpPersonalizationNfcHandler implements PersonalizationNfcHandler {
    private static final String TAG = "CPPHNFC";
    /**
     * Passed to retry(), so a failing device-management call, the id token request or the token
     * status lookup is resubscribed up to two more times, three attempts in all, before its error
     * handler runs.
     */
    private static final long DM_OPS_RETRIES = 2;
    /**
     * With retry(1) each token termination is attempted at most twice; a final failure is only
     * logged and the callback still fires.
     */
    private static final long CP_TERMINATE_TOKEN_RETRIES = 1;

    /**
     * Holds the subject observer of the latest switch-on exchange; it is created on the first
     * switchDeviceOn and then reused, so a repeated switch-on can unsubscribe the previous
     * observer first.
     */
    private AtomicReference<Subscription> switchOnSubscription;

    /**
     * Single channel for every reply from seDeviceController, both switch-on and APDU responses. A
     * PublishSubject delivers only items emitted after subscription, so each exchange subscribes
     * before sending its command. Every attached observer receives every item, so only one
     * exchange may wait on it at a time.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    private PersonalizationSession session;
    private FirebaseController fbController;
    private TaldeLiaController cpController;
    private DeviceMgmtController dmController;
    private SeDeviceController seDeviceController;
    private PersonalisationNfcHandlerCallback callback;
    /**
     * Only the token-termination calls are added here, so clearing it stops those; the other
     * backend chains are halted through the isCancelled checks instead.
     */
    private CompositeSubscription cs;
    /**
     * Set only by cancel and never cleared in this class, so after a cancel every later step that
     * calls isCancelled returns early.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Written through setState: 1 after a successful switch-on, 0 on disconnect or when no
     * seDeviceController is assigned.
     */
    private int deviceState;
    /**
     * Each cursor field like this one indexes the APDU being executed in its script; the exec
     * methods advance it only after the previous APDU's reply has been handled.
     */
    private int currBoardingApdu;
    private DmScript deleteScript;
    private int currDeleteApdu;
    private int currInstallApdu;
    /**
     * Stored by checkSeidRegistry so that checkApplications can read the registered applets
     * without a second request.
     */
    private SeidCheckResponse seidCheckResponse;
    private EligibilityCheckResponse eligCheckResponse;
    /**
     * Set by createCard on an APPROVED or REQUIRE_ADDITIONAL_AUTHENTICATION decision;
     * startProvisioning reads its APDU scripts and prepareCardAndFinish its card metadata, so both
     * need createCard to have succeeded.
     */
    private TokenizeResponse tokenizeResponse;

    private List<DmApdu> boardingScript;
    private DmScript preinstDeleteScript;
    private int currPreinstDeleteApdu;
    private DmScript installScript;

    private DmScript seidPatchScript;
    private int currSeidPatchApdu;
    private SeidPatchResponse seidPatchResponse;

    /**
     * Provisioning scripts produced by CpUtils.convertScripts; currProvScript selects the inner
     * list and currProvApdu the command within it.
     */
    private List<List<DmApdu>> provScripts;
    private int currProvApdu, currProvScript;

    /**
     * The controllers come from their getInstance singletons, so only the session, the device
     * controller and the callback vary per handler; the state stays 0 until the device answers a
     * switch-on.
     */
    public CpPersonalizationNfcHandler(PersonalizationSession session,
                                       SeDeviceController deviceController,
                                       PersonalisationNfcHandlerCallback handlerCallback) {
        this.session = session;
        this.seDeviceController = deviceController;
        this.callback = handlerCallback;
        this.dmController = DeviceMgmtController.getInstance();
        this.fbController = FirebaseController.getInstance();
        this.cpController = TaldeLiaController.getInstance();
        this.cs = new CompositeSubscription();
        setState(0);
    }

    /**
     * Returns an observable that, 1500 ms after subscription, attaches an observer to the shared
     * subject and then asks seDeviceController to switch on, emitting the first non-null reply and
     * completing. A null reply or a subject error becomes onError. Unsubscribing detaches the
     * observer from the subject, and the work runs on the schedulers chosen by
     * applySchedulersExecutorThread.
     */
    private Observable<String> switchDeviceOn() {
        LogUtils.i(TAG, "Switch device on");
        if (switchOnSubscription == null) {
            switchOnSubscription = new AtomicReference<>();
        } else {
            // A previous switch-on observer still attached to the shared subject would also
            // consume the next reply, so it is detached before the new exchange starts.
            if (switchOnSubscription.get() != null) {
                switchOnSubscription.get().unsubscribe();
                switchOnSubscription.set(null);
            }
        }

        return Observable.<String>unsafeCreate(subscriber -> {
            // The observer is attached before switchOn is called, so a reply delivered straight
            // from the controller callback is not lost by the PublishSubject.
            switchOnSubscription.set(subject.subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "Device switch completed");
                    subscriber.unsubscribe();
                }

                @Override
                public void onError(Throwable error) {
                    LogUtils.i(TAG, "Failed to switch device: " + error.getMessage());
                    subscriber.onError(error);
                }

                @Override
                public void onNext(String data) {
                    LogUtils.i(TAG, "Switch device response: " + data);
                    // A null reply means the device gave no NFC answer; turning it into an error
                    // makes connect and startProvisioning report onConnectError.
                    if (data == null) {
                        subscriber.onError(new IllegalArgumentException("No NFC response"));
                    } else {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            }));

            // The controller's response callback feeds the subject, which in turn drives the
            // observer attached above.
            seDeviceController.switchOn(subject::onNext);
        })
        .doOnUnsubscribe(() -> switchOnSubscription.get().unsubscribe())
        .delaySubscription(1500, TimeUnit.MILLISECONDS)
        .compose(applySchedulersExecutorThread());
    }

    /**
     * Clears any queued TaskManager work, then enqueues a switch-on task. On the first reply the
     * state becomes 1, the callback hears onDeviceConnected and the whole initialize chain starts.
     * Without a seDeviceController, or when the switch-on fails, only onConnectError is reported.
     */
    @Override
    public void connect() {
        LogUtils.i(TAG, "Connect");

        // Clearing first discards APDU tasks still queued from an earlier run so they are not sent
        // to the newly switched-on device.
        TaskManager.getInstance().clear();

        if (seDeviceController != null) {
            Task task = new Task<String>()
                    .setObservable(switchDeviceOn())
                    .setOnNext(ignored -> {
                        setState(1);
                        callback.onDeviceConnected();
                        initialize();
                    })
                    .setOnError(error -> {
                        LogUtils.e(TAG, error.getMessage());
                        callback.onConnectError();
                    });

            TaskManager.getInstance().enqueueTask(task);
        } else {
            setState(0);

            LogUtils.i(TAG, "Cannot connect. Reader controller is not assigned");
            callback.onConnectError();
        }
    }

    /**
     * Resets the state to 0 and drops pending tasks even when no controller is assigned; it
     * neither sets cancelled nor resets the script cursors or session fields.
     */
    @Override
    public void disconnect() {
        LogUtils.i(TAG, "Disconnect");

        if (seDeviceController != null) {
            seDeviceController.disconnect();
        } else {
            LogUtils.i(TAG, "Cannot disconnect. Reader controller is not assigned");
        }

        setState(0);
        TaskManager.getInstance().clear();
    }

    @Override
    public void setState(int state) {
        this.deviceState = state;
    }

    @Override
    public int getState() {
        return deviceState;
    }

    /**
     * Marks the handler cancelled, drops queued APDU tasks and pending token terminations, and,
     * when the session already holds a token id, terminates that token before reporting
     * onCancelled. A failed termination is logged and onCancelled still fires, so every branch
     * ends with onCancelled.
     */
    @Override
    public void cancel() {
        cancelled.set(true);

        // cs is cleared before the new termination is added, so a termination started earlier by
        // an error handler is dropped in favour of this one.
        if (cs != null) {
            cs.clear();
        }

        TaskManager.getInstance().clear();

        // A non-empty token id means an eligibility check has succeeded and the backend holds a
        // token for this session.
        if (!isEmpty(session.getTokenId())) {
            LogUtils.i("Terminating token...");

            cs.add(cpController.terminateToken(
                    session.getFbToken(), session.getCpUserId(), session.getTokenId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(CP_TERMINATE_TOKEN_RETRIES)
                    .doOnUnsubscribe(() -> cs.clear())
                    .subscribe(ignored -> {
                                session.setTokenId(null);
                                callback.onCancelled();
                            }
                            , error -> {
                                LogUtils.e("Failed to terminate token");
                                callback.onCancelled();
                            }));
        } else {
            callback.onCancelled();
        }
    }

    /**
     * Reports an initialization failure, terminating the session's token first when one exists.
     * Only a successful termination runs resetInit, which also clears the token id; if termination
     * fails the session keeps its token id and other init data. A null or empty code reaches the
     * callback as an empty string, and the only non-null code passed in this class is
     * NOT_ELIGIBLE.
     */
    private void handleInitError(String code) {
        if (!isEmpty(session.getTokenId())) {
            LogUtils.i("INIT: Terminating token...");

            cs.add(cpController.terminateToken(
                    session.getFbToken(), session.getCpUserId(), session.getTokenId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(CP_TERMINATE_TOKEN_RETRIES)
                    .doOnUnsubscribe(() -> cs.clear())
                    .subscribe(ignored -> {
                        resetInit();
                        callback.onInitError(isEmpty(code) ? "" : code);
                    }, error -> {
                        LogUtils.e("Failed to terminate token");
                        callback.onInitError(isEmpty(code) ? "" : code);
                    }));
        } else {
            callback.onInitError(isEmpty(code) ? "" : code);
        }
    }

    /**
     * Returns the init-related session fields and script cursors to their starting values so
     * initialize can run again; fbToken, cpUserId, the host device, the script revision, the
     * factory-reset flag and newCardInfo are left as they are.
     */
    private void resetInit() {
        seidCheckResponse = null;
        eligCheckResponse = null;
        boardingScript = null;
        currBoardingApdu = 0;
        deleteScript = null;
        currDeleteApdu = 0;
        preinstDeleteScript = null;
        currPreinstDeleteApdu = 0;
        installScript = null;
        currInstallApdu = 0;
        seidPatchResponse = null;
        seidPatchScript = null;
        currSeidPatchApdu = 0;
        session.setSeid(null);
        session.setTokenId(null);
        session.setExistingApplet(null);
        session.setSeidUpdateRequired(false);
        session.setCardIdentifier(null);
        session.setCardSubtype(null);
        session.setCasd(null);
        session.setDeleteAppletAid(null);
        session.setDsemSpecialResponse(null);
        session.setPkgInstallRequired(false);
        session.setTermsTimestamp(null);
        session.setTermsUrl(null);
        session.setExistingMsInstance(null);
        session.setExistingMcInstance(null);
    }

    /**
     * Same terminate-then-report pattern as handleInitError for tokenization failures, but a
     * successful termination clears only the token id, keeping the device setup intact. The codes
     * come from createCard: the decision DECLINED, the CloudApiUnknownError message, or null.
     */
    private void handleCardError(String code) {
        if (!isEmpty(session.getTokenId())) {
            LogUtils.i("CREATE-CARD: Terminating token...");

            cs.add(cpController.terminateToken(
                    session.getFbToken(), session.getCpUserId(), session.getTokenId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(CP_TERMINATE_TOKEN_RETRIES)
                    .doOnUnsubscribe(() -> cs.clear())
                    .subscribe(ignored -> {
                        session.setTokenId(null);
                        callback.onCardError(isEmpty(code) ? "" : code);
                    }, error -> {
                        LogUtils.e("Failed to terminate token");
                        callback.onCardError(isEmpty(code) ? "" : code);
                    }));
        } else {
            callback.onCardError(isEmpty(code) ? "" : code);
        }
    }

    /**
     * Convenience overload that always attempts token termination before reporting.
     */
    private void handleProvisioningError(String code) {
        handleProvisioningError(code, false);
    }

    /**
     * With keepToken true the token is kept even if present, and tokenizeResponse is untouched, so
     * startProvisioning can replay the same scripts; execProvisioningApdu passes true only for a
     * communication failure on the very first APDU when its caller allowed a retry.
     */
    private void handleProvisioningError(String code, boolean keepToken) {
        if (!isEmpty(session.getTokenId()) && !keepToken) {
            LogUtils.i("PROVISIONING: Terminating token...");

            cs.add(cpController.terminateToken(
                    session.getFbToken(), session.getCpUserId(), session.getTokenId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(CP_TERMINATE_TOKEN_RETRIES)
                    .doOnUnsubscribe(() -> cs.clear())
                    .subscribe(ignored -> {
                        session.setTokenId(null);
                        callback.onProvisioningError(isEmpty(code) ? "" : code);
                    }, error -> {
                        LogUtils.e("Failed to terminate token");
                        callback.onProvisioningError(isEmpty(code) ? "" : code);
                    }));
        } else {
            callback.onProvisioningError(isEmpty(code) ? "" : code);
        }
    }

    /**
     * Chains four asynchronous lookups, each flatMap feeding the next: an id token from
     * FirebaseController, the CP user id (fetched only when the session lacks it), the host device
     * (fetched only when missing or without a device id), and finally the boarding script from
     * dmController. Each value is cached in the session and handed to its controller before the
     * next call. A failure anywhere lands in the single error handler and becomes an init error.
     */
    @Override
    public void initialize() {
        LogUtils.i(TAG, "Starting boarding/init procedure...");

        // This retry wraps only getIdToken; the later lookups in this chain are not retried here.
        FirebaseController.getInstance().getIdToken(true)
                .retry(DM_OPS_RETRIES)// retrieve token
                .flatMap(fbToken -> {// provide token and retrieve user id if needed
                    session.setFbToken(fbToken);
                    if (isEmpty(session.getCpUserId())) {
                        LogUtils.i("Retrieving user (CP)...");
                        return cpController
                                .getUser(fbToken)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    } else {
                        return Observable.just(session.getCpUserId());
                    }
                })
                .flatMap(cpUserId -> {// set user id and retrieve host device if needed
                    cpController.setCpUserId(cpUserId);
                    session.setCpUserId(cpUserId);

                    if (session.getCpHostDevice() == null ||
                            isEmpty(session.getCpHostDevice().getCpDeviceId())) {
                        LogUtils.i("Retrieving host device (CP)...");
                        return dmController.retrieveHostDevice(fbController.getFirebaseUserId(), true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    } else {
                        return Observable.just(session.getCpHostDevice());
                    }
                })
                .flatMap(hostDevice -> {// set host device and retrieve boarding script
                    LogUtils.i("Retrieving boarding script...");
                    dmController.setHostDevice(hostDevice);
                    session.setCpHostDevice(hostDevice);

                    return dmController.getBoardingScript();
                })
                .subscribe(boardingScript -> {
                            executeBoardingScript(boardingScript.getApdus());
                        },
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });

    }

    /**
     * A null or empty script is an init error, since processBoardingResult needs the SEID and CASD
     * that only these APDUs provide. Otherwise the script is kept in a field so each APDU callback
     * can find its successor through currBoardingApdu.
     */
    private void executeBoardingScript(List<DmApdu> apdus) {
        LogUtils.i(TAG, "Preparing boarding script...");
        if (apdus == null || apdus.isEmpty()) {
            LogUtils.e("Boarding script is null/empty");
            handleInitError(null);
        } else {
            boardingScript = apdus;
            currBoardingApdu = 0;
            TaskManager.getInstance().clear();
            execBoardingScriptApdu(boardingScript.get(currBoardingApdu), currBoardingApdu);
        }
    }

    /**
     * Checks the cancel flag and, when it is set, also empties the TaskManager queue so an APDU
     * already enqueued is not sent. A true result ends the calling chain with no callback at all.
     */
    private boolean isCancelled() {
        if (cancelled.get()) {
            LogUtils.d("Personalization cancelled, further processing and APDU execution halted");
            TaskManager.getInstance().clear();
            return true;
        }

        return false;
    }

    /**
     * Runs one boarding APDU and harvests its reply by type: GET_SEID and GET_CASD fill the
     * session, the package queries decide whether a package install is required and which script
     * revision applies, and the instance queries detect applets already present. Types without a
     * case are just executed. Recursion through the task's onNext walks the list; for a three-APDU
     * script ids 0, 1 and 2 run in order, and the reply to id 2 triggers processBoardingResult.
     */
    private void execBoardingScriptApdu(DmApdu apdu, int id) {
        LogUtils.d(TAG, "Executing Boarding script APDU #" + id);

        if (isCancelled()) return;

        Task task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {
                    if (resp.isSuccessful()) {
                        switch (resp.getType()) {
                            case "GET_SEID":
                                session.setSeid(resp.getResponseData());
                                LogUtils.i(TAG, "SEID: " + session.getSeid());
                                break;

                            case "GET_CASD":
                                // The CASD keeps its status word appended, e.g. data "AB" with
                                // status word "9000" is stored as "AB9000".
                                session.setCasd(resp.getResponseData() + resp.getStatusWord());
                                LogUtils.i(TAG, "CASD: " + session.getCasd());
                                break;

                            case "VISA_GET_PACKAGES":
                                // Evaluated only for a CardScheme.VISA card and only while no
                                // install is yet required, so once a reply has demanded an install
                                // a later reply cannot undo it.
                                if ((session.getNewCardInfo().getScheme() == CardScheme.VISA) &&
                                        !session.isPkgInstallRequired()) {
                                    session.setPkgInstallRequired(!DmUtils
                                            .containsVisaPackage(resp.getResponseData()));
                                }
                                break;

                            case "MC_GET_PACKAGES":
                                if (session.getNewCardInfo().getScheme() == CardScheme.MASTERCARD ||
                                        session.getNewCardInfo().getScheme() == CardScheme.MAESTRO) {
                                    session.setScriptRevision(DmUtils.getMcScriptRev(resp.getResponseData()));
                                    String rev = session.getScriptRevision();

                                    // The fallback appears only in the log; the session's revision
                                    // itself stays empty when none was parsed.
                                    LogUtils.i("MC REV: " + (isEmpty(rev) ? "304" : rev));
                                }
                                break;

                            case "MC_GET_INSTANCES":
                                // The two instance checks see each other's results through the
                                // session, so their order in the script matters: whichever runs
                                // second flags a factory reset when the first already recorded an
                                // instance.
                                checkMcInstances(resp.getResponseData());
                                break;

                            case "MAESTRO_GET_INSTANCES":
                                checkMsInstances(resp.getResponseData());
                                break;
                        }
                    } else {
                        String error = "Boarding script APDU failed with SW: " + resp.getStatusWord();

                        // For a CardScheme.VISA card a failed package query counts as a missing
                        // package and forces an install, and this is set before continueOnFailure
                        // decides whether the script goes on.
                        if (session.getNewCardInfo().getScheme() == CardScheme.VISA &&
                                "VISA_GET_PACKAGES".equalsIgnoreCase(resp.getType())) {
                            session.setPkgInstallRequired(true);
                        }

                        // A failure without continueOnFailure ends the script here, before the
                        // cursor is advanced.
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, error);
                            handleInitError(null);
                            return;
                        } else {
                            LogUtils.d(TAG, error + ", proceeding...");
                        }
                    }

                    // The cursor advances only while another APDU remains; the reply to the last
                    // one hands off to processBoardingResult.
                    if (currBoardingApdu < boardingScript.size() - 1) {
                        currBoardingApdu++;
                        execBoardingScriptApdu(boardingScript.get(currBoardingApdu),
                                currBoardingApdu);
                    } else {
                        processBoardingResult();
                    }
                })
                .setOnError(error -> {
                    LogUtils.e(TAG, "Boarding script APDU failed: " + error.getMessage());
                    handleInitError(null);
                });

        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Counts occurrences of a fixed AID prefix in the upper-cased reply. With exactly one match
     * and no existingMsInstance, the 20 characters starting at the match (the 19-character prefix
     * plus the next character) become existingMcInstance; two or more matches, or an
     * existingMsInstance already present, set the factory-reset flag instead. No match changes
     * nothing, and an empty reply or an already required reset skips the check.
     */
    private void checkMcInstances(String data) {
        if (isEmpty(data)) {
            LogUtils.d(TAG, "MasterCard instance response is empty, skipping check");
            return;
        }

        if (session.isFactoryResetRequired()) {
            LogUtils.d(TAG, "Factory reset already required, skipping MasterCard instance check");
            return;
        }

        // Upper-casing lets the upper-case prefix match whatever hex case the device returns.
        data = data.toUpperCase();

        int instanceCount = StringUtils.count(data, "A000000004101011000");
        if (instanceCount > 0) {// MasterCard instance is present
            if (instanceCount < 2 && session.getExistingMsInstance() == null) {// only one is present and MS instance is absent
                int idIndex = data.indexOf("A000000004101011000");
                session.setExistingMcInstance(data.substring(idIndex, idIndex + 20));
            } else {// unexpected use-case, or Maestro instance is found
                LogUtils.d(TAG, "Maestro instance or 2+ MasterCard instances were found, factory reset is required");
                session.setFactoryResetRequired(true);
            }
        }
    }

    /**
     * Mirror of checkMcInstances with its own prefix: a single match is stored in
     * existingMsInstance, and an existingMcInstance already present, or a second match, sets the
     * factory-reset flag.
     */
    private void checkMsInstances(String data) {
        if (isEmpty(data)) {
            LogUtils.d(TAG, "Maestro instance response is empty, skipping check");
            return;
        }

        if (session.isFactoryResetRequired()) {
            LogUtils.d(TAG, "Factory reset already required, skipping Maestro instance check");
            return;
        }

        data = data.toUpperCase();

        int instanceCount = StringUtils.count(data, "A000000004306011000");
        if (instanceCount > 0) {// Maestro instance is present
            if (instanceCount < 2 && session.getExistingMcInstance() == null) {// only one is present and MC instance is absent
                int idIndex = data.indexOf("A000000004306011000");
                session.setExistingMsInstance(data.substring(idIndex, idIndex + 20));
            } else {// unexpected use-case, or MasterCard instance is found
                LogUtils.d(TAG, "MasterCard instance or 2+ Maestro instances were found, factory reset is required");
                session.setFactoryResetRequired(true);
            }
        }
    }

    /**
     * Validates what the boarding script gathered and picks the next branch. CASD and SEID are
     * both required; a pending factory reset is then reported through onFactoryResetRequired and
     * stops initialization without an error callback. Otherwise DmUtils decides from the SEID
     * whether it must be patched, leading to checkTokensForSeidPatch, or else to
     * checkSeidRegistry.
     */
    private void processBoardingResult() {
        if (isCancelled()) return;

        if (isEmpty(session.getCasd())) {
            LogUtils.e(TAG, "CASD is empty/null");
            handleInitError(null);
        } else if (isEmpty(session.getSeid())) {
            LogUtils.e(TAG, "SEID is empty/null");
            handleInitError(null);
        } else {
            if (session.isFactoryResetRequired()) {
                callback.onFactoryResetRequired();
                return;
            }

            session.setSeidUpdateRequired(DmUtils.requiresSeidUpdate(session.getSeid()));

            if (session.isSeidUpdateRequired()) {
                LogUtils.i("SEID update is required");
                checkTokensForSeidPatch();
            } else {
                checkSeidRegistry();
            }
        }
    }

    /**
     * Before the SEID is patched, an applet already registered under the old SEID must be dealt
     * with. With no registered applets the patch starts at once. Otherwise only the first applet
     * is examined: if its SE device record is missing or has no external reference it is deleted,
     * and deregisterAppletSeDevice resumes the patch because seidUpdateRequired is set; an applet
     * with a reference is reported through onCardFound and waits for deleteExistingCard.
     */
    private void checkTokensForSeidPatch() {
        if (isCancelled()) return;

        LogUtils.d(TAG, "Checking CP SEID registry (SEID update)...");

        dmController.checkSeid(session.getSeid())
                .retry(DM_OPS_RETRIES)
                .subscribe(response -> {
                            this.seidCheckResponse = response;

                            List<SeidApplet> applets = response.getApplications();
                            if (applets == null || applets.isEmpty()) {
                                startSeidPatchProcedure();
                            } else {
                                SeidApplet applet = applets.get(0);

                                dmController.getAppletSeDevice(session.getFbUserId(),
                                        session.getSeid(), true)
                                        .retry(DM_OPS_RETRIES)
                                        .subscribe(seDeviceApplet -> {
                                                    if (seDeviceApplet == null) {
                                                        startAppDeleteProcedure(applet.getAid(), applet.getType());
                                                    } else {
                                                        if (isEmpty(seDeviceApplet.getExtReference())) {
                                                            startAppDeleteProcedure(applet.getAid(), applet.getType());
                                                        } else {
                                                            session.setExistingApplet(seDeviceApplet);
                                                            callback.onCardFound();
                                                        }
                                                    }
                                                }
                                                , error -> {
                                                    LogUtils.e(TAG, error.getMessage());
                                                    handleInitError(null);
                                                });
                            }
                        },
                        error -> {
                            LogUtils.e(TAG, "Failed to check SEID, " + error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Fetches the patch script for the current SEID and runs its APDUs from index 0. The whole
     * response is kept because its id confirms the update, and the script because its SEID is the
     * value expected after patching. Unlike most dmController calls in this class, this request is
     * not retried.
     */
    private void startSeidPatchProcedure() {
        if (isCancelled()) return;

        dmController.getSeidPatchScript(fbController.getFirebaseUserId(), session.getSeid())
                .subscribe(response -> {
                            LogUtils.i("Script for new SEID: " + response.getApduScript().getSeid());

                            this.seidPatchResponse = response;
                            this.seidPatchScript = response.getApduScript();
                            currSeidPatchApdu = 0;
                            // Drops tasks still queued from an earlier script before the patch
                            // APDUs are enqueued.
                            TaskManager.getInstance().clear();

                            if (isCancelled()) return;

                            execSeidPatchApdu(seidPatchScript.getApdus().get(currSeidPatchApdu), currSeidPatchApdu);
                        },
                        error -> {
                            LogUtils.e(TAG, "Failed retrieve SEID update script, " + error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * After each successful GET_SEID command the device must already report the script's new SEID,
     * compared ignoring case; a mismatch aborts as an init error. When the last APDU is done the
     * update is confirmed to dmController, and finishSeidPatchProcedure runs whether or not that
     * confirmation succeeds.
     */
    private void execSeidPatchApdu(DmApdu apdu, int id) {
        LogUtils.d(TAG, "Executing SEID update APDU #" + id);

        Task task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {
                    if (resp.isSuccessful()) {
                        if ("GET_SEID".equalsIgnoreCase(apdu.getType()) &&
                                !seidPatchScript.getSeid().equalsIgnoreCase(resp.getResponseData())) {
                            LogUtils.e(TAG, "SEID mismatch after update");
                            handleInitError(null);
                            return;
                        }
                    } else {
                        String error = "SEID update APDU failed with SW: " + resp.getStatusWord();
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, error);
                            handleInitError(null);
                            return;
                        } else {
                            LogUtils.d(TAG, error + ", proceeding...");
                        }
                    }

                    if (currSeidPatchApdu < seidPatchScript.getApdus().size() - 1) {
                        currSeidPatchApdu++;
                        execSeidPatchApdu(seidPatchScript.getApdus().get(currSeidPatchApdu), currSeidPatchApdu);
                    } else {
                        // A failed confirmation leaves only a log line; the flow continues with
                        // the patched SEID either way.
                        dmController.confirmSeidUpdated(seidPatchResponse.getId())
                                .subscribe(dontCare -> finishSeidPatchProcedure(),
                                        error -> {
                                            LogUtils.e(TAG, "Failed to confirm SEID update "
                                                    + error.getMessage());

                                            finishSeidPatchProcedure();
                                        });
                    }
                })
                .setOnError(error -> {
                    LogUtils.e(TAG, "SEID update APDU failed: " + error.getMessage());
                    handleInitError(null);
                });

        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Drops data tied to the old SEID; seidPatchResponse is kept.
     */
    private void resetDeviceInfoAfterSeidPatch() {
        seidCheckResponse = null;
        seidPatchScript = null;
        currSeidPatchApdu = 0;
        session.setExistingApplet(null);
        session.setSeidUpdateRequired(false);
    }

    /**
     * The new SEID must be read from seidPatchScript before the reset below nulls the script;
     * checkSeidRegistry then treats the patched SEID as if no patch had been needed.
     */
    private void finishSeidPatchProcedure() {
        session.setSeid(seidPatchScript.getSeid());

        resetDeviceInfoAfterSeidPatch();

        checkSeidRegistry();
    }

    /**
     * Looks the SEID up with dmController. A registered SEID continues to checkApplications with
     * the stored response; an unregistered one is registered together with its CASD and goes
     * straight to checkForeignApplets, skipping the applet check.
     */
    private void checkSeidRegistry() {
        LogUtils.d(TAG, "Checking SEID registry...");

        if (isCancelled()) return;

        dmController.checkSeid(session.getSeid())
                .retry(DM_OPS_RETRIES)
                .subscribe(response -> {
                            seidCheckResponse = response;

                            if (response.isSeidRegistered()) {
                                LogUtils.d(TAG, "SEID is already registered");
                                checkApplications();
                            } else {
                                LogUtils.d(TAG, "Registering SEID...");

                                if (isCancelled()) return;

                                dmController.registerSeid(session.getSeid(), session.getCasd())
                                        .retry(DM_OPS_RETRIES)
                                        .subscribe(ignored -> checkForeignApplets(),
                                                error -> {
                                                    LogUtils.e(TAG, "Device registration failed, "
                                                            + error.getMessage());
                                                    handleInitError(null);
                                                });
                            }
                        },
                        error -> {
                            LogUtils.e(TAG, "Failed to check SEID, " + error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Applies to the stored seidCheckResponse the same rule as checkTokensForSeidPatch: no applets
     * leads to checkForeignApplets, an applet without an SE device record or external reference is
     * deleted, and one with a reference is reported through onCardFound. Only the first listed
     * applet is examined.
     */
    private void checkApplications() {
        LogUtils.d(TAG, "Checking installed applications...");

        if (isCancelled()) return;

        List<SeidApplet> applets = seidCheckResponse.getApplications();
        if (applets == null || applets.isEmpty()) {
            checkForeignApplets();
        } else {
            SeidApplet applet = applets.get(0);

            dmController.getAppletSeDevice(session.getFbUserId(), session.getSeid(), true)
                    .retry(DM_OPS_RETRIES)
                    .subscribe(seDeviceApplet -> {
                                if (seDeviceApplet == null) {
                                    startAppDeleteProcedure(applet.getAid(), applet.getType());
                                } else {
                                    if (isEmpty(seDeviceApplet.getExtReference())) {
                                        startAppDeleteProcedure(applet.getAid(), applet.getType());
                                    } else {
                                        session.setExistingApplet(seDeviceApplet);
                                        callback.onCardFound();
                                    }
                                }
                            }
                            , error -> {
                                LogUtils.e(TAG, error.getMessage());
                                handleInitError(null);
                            });
        }
    }

    /**
     * Called after onCardFound to remove the card in session.getExistingApplet(), which this class
     * sets only just before onCardFound. If the token status is already DELETED the applet is
     * deleted at once; otherwise the token is terminated first, and the deletion follows only if
     * termination succeeds. A failure of either call becomes an init error.
     */
    @Override
    public void deleteExistingCard() {
        LogUtils.d(TAG, "Checking existing CP token...");

        // Captured once, so the later callbacks keep working on this applet even if the session
        // field is reset in between.
        final SeApplet existingApplet = session.getExistingApplet();

        cpController.getTokenStatus(session.getFbToken(), session.getCpUserId(),
                session.getExistingApplet().getExtReference())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if ("DELETED".equalsIgnoreCase(response.getStatus())) {
                                startAppDeleteProcedure(existingApplet.getAid(), existingApplet.getSubtype());
                            } else {
                                LogUtils.d(TAG, "Deleting existing CP token...");

                                cpController.terminateToken(session.getFbToken(), session.getCpUserId(),
                                        existingApplet.getExtReference())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(ignored -> startAppDeleteProcedure(
                                                existingApplet.getAid(), existingApplet.getSubtype()),
                                                error -> {
                                                    LogUtils.e(TAG, error.getMessage());
                                                    handleInitError(null);
                                                });
                            }
                        },
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });

    }

    /**
     * Records the AID being deleted so checkForeignApplets can tell when this deletion already
     * covered a foreign instance, then fetches the delete script for the given subtype and AID.
     */
    private void startAppDeleteProcedure(String aid, String subtype) {
        LogUtils.i(TAG, "Starting app delete procedure...");

        if (isCancelled()) return;

        // checkForeignApplets compares this value with contains, so an instance id that appears
        // anywhere inside the deleted AID counts as handled.
        session.setDeleteAppletAid(aid);

        dmController.getDeleteScript(subtype, aid)
                .retry(DM_OPS_RETRIES)
                .subscribe(this::executeAppDeleteScript,
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    private void executeAppDeleteScript(DmScript script) {
        LogUtils.i(TAG, "Preparing app delete script...");

        if (isCancelled()) return;

        deleteScript = script;
        currDeleteApdu = 0;
        TaskManager.getInstance().clear();
        execDeleteApdu(deleteScript.getApdus().get(currDeleteApdu), currDeleteApdu);
    }

    /**
     * Runs the delete script one APDU at a time; a failed status word with continueOnFailure is
     * logged and skipped. After the last APDU the applet is deregistered under the script's app
     * id, first from the SEID and then from the SE device record.
     */
    private void execDeleteApdu(DmApdu apdu, int id) {
        LogUtils.d(TAG, "Executing delete APDU #" + id);

        Task task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {
                    if (!resp.isSuccessful()) {
                        String error = "Delete APDU failed with SW: " + resp.getStatusWord();
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, error);
                            handleInitError(null);
                            return;
                        } else {
                            LogUtils.d(TAG, error + ", proceeding...");
                        }
                    }

                    if (currDeleteApdu < deleteScript.getApdus().size() - 1) {
                        currDeleteApdu++;
                        execDeleteApdu(deleteScript.getApdus().get(currDeleteApdu), currDeleteApdu);
                    } else {
                        deregisterApplication(session.getSeid(), deleteScript.getAppId());
                    }
                })
                .setOnError(error -> {
                    LogUtils.e(TAG, "Delete APDU failed: " + error.getMessage());
                    handleInitError(null);
                });

        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * The SEID-side deregistration must succeed before the SE device record is touched; either
     * failure becomes an init error.
     */
    private void deregisterApplication(String seid, String appId) {
        LogUtils.i(TAG, "Starting app deregistration procedure...");

        if (isCancelled()) return;

        dmController.deregisterAppletSeid(seid, appId)
                .retry(DM_OPS_RETRIES)
                .subscribe(ignored -> deregisterAppletSeDevice(seid, appId),
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Last step of a deletion, which returns to the branch that started it: the SEID patch when
     * seidUpdateRequired is set, otherwise the foreign applet check.
     */
    private void deregisterAppletSeDevice(String seid, String appId) {
        LogUtils.i(TAG, "Starting SE device applet deregistration...");

        if (isCancelled()) return;

        dmController.deregisterAppletSeDevice(session.getFbUserId(), seid, appId)
                .retry(DM_OPS_RETRIES)
                .subscribe(ignored -> {
                            if (session.isSeidUpdateRequired()) {
                                startSeidPatchProcedure();
                            } else {
                                checkForeignApplets();
                            }
                        },
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Handles an applet instance found by the boarding checks. The boarding checks never store
     * both existingMcInstance and existingMsInstance, because the later check flags a factory
     * reset instead, and a reset stops initialization before this point. The delete target joins a
     * fixed package prefix, the last character of the instance id, a dash and the id itself: for
     * an id ending in "1" it is prefix + "1-" + id. When the AID deleted earlier in this session
     * contains the id, the deletion is skipped.
     */
    private void checkForeignApplets() {
        LogUtils.i(TAG, "Checking foreign (out-of-system) MC/MS applets...");

        boolean mcInstanceFound = !isEmpty(session.getExistingMcInstance());
        boolean msInstanceFound = !isEmpty(session.getExistingMsInstance());
        // The existingMcInstance id takes precedence; id is only used when at least one of the two
        // is set.
        String id = mcInstanceFound ? session.getExistingMcInstance() : session.getExistingMsInstance();

        if (!mcInstanceFound && !msInstanceFound) {
            LogUtils.i(TAG, "No foreign MC/MS applets found, proceeding...");
            finishInit();
        } else {
            if (session.getDeleteAppletAid() != null &&
                    session.getDeleteAppletAid().contains(id)) {

                LogUtils.i(TAG, "MC/MS instance found, but it's already been handled");
                finishInit();
            } else {
                if (mcInstanceFound) {
                    LogUtils.i(TAG, "Foreign MC instance found, processing...");
                    String pkgId = "A00000000453534" + id.charAt(id.length() - 1) + "-" + id;
                    startPreInstAppDeleteProcedure(pkgId, DmUtils.getMcFullType());
                } else {
                    LogUtils.i(TAG, "Foreign MS instance found, processing...");
                    String pkgId = "A00000000453535" + id.charAt(id.length() - 1) + "-" + id;
                    startPreInstAppDeleteProcedure(pkgId, DmUtils.getMsFullType());
                }
            }
        }
    }

    /**
     * Fetches the delete script for the foreign instance. Unlike startAppDeleteProcedure it does
     * not record deleteAppletAid, and no deregistration follows: the last delete APDU leads
     * straight to finishInit.
     */
    private void startPreInstAppDeleteProcedure(String aid, String subtype) {
        LogUtils.i(TAG, "Starting preinstalled applet delete procedure...");

        if (isCancelled()) return;

        dmController.getDeleteScript(subtype, aid)
                .retry(DM_OPS_RETRIES)
                .subscribe(
                        this::executePreInstDeleteScript,
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    private void executePreInstDeleteScript(DmScript script) {
        LogUtils.i(TAG, "Preparing preinstalled applet delete script...");

        if (isCancelled()) return;

        preinstDeleteScript = script;
        currPreinstDeleteApdu = 0;
        TaskManager.getInstance().clear();
        execPreinstDeleteApdu(preinstDeleteScript.getApdus().get(
                currPreinstDeleteApdu), currPreinstDeleteApdu);
    }

    /**
     * Walks preinstDeleteScript with currPreinstDeleteApdu under the same continueOnFailure rule
     * as the other delete script.
     */
    private void execPreinstDeleteApdu(DmApdu apdu, int id) {
        LogUtils.d(TAG, "Executing preinstalled delete APDU #" + id);

        if (isCancelled()) return;

        Task task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {
                    if (!resp.isSuccessful()) {
                        String error = "Delete APDU failed with SW: " + resp.getStatusWord();
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, error);
                            handleInitError(null);
                            return;
                        } else {
                            LogUtils.d(TAG, error + ", proceeding...");
                        }
                    }

                    if (currPreinstDeleteApdu < preinstDeleteScript.getApdus().size() - 1) {
                        currPreinstDeleteApdu++;
                        execPreinstDeleteApdu(preinstDeleteScript.getApdus().get(
                                currPreinstDeleteApdu), currPreinstDeleteApdu);
                    } else {
                        finishInit();
                    }
                })
                .setOnError(error -> {
                    LogUtils.e(TAG, "Delete APDU failed: " + error.getMessage());
                    handleInitError(null);
                });


        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Branches on the card scheme. CardScheme.VISA checks eligibility first, because its reply
     * supplies the AIDs from which the card subtype is derived before installation.
     * CardScheme.MASTERCARD and CardScheme.MAESTRO get a fixed subtype and install first, because
     * their eligibility request carries data produced by the install script.
     */
    private void finishInit() {
        if (isCancelled()) return;

        if (session.getNewCardInfo().getScheme() == CardScheme.VISA) {// need to check eligibility
            LogUtils.d(TAG, "createCard, checking eligibility...");
            checkEligibility();
        } else if (session.getNewCardInfo().getScheme() == CardScheme.MASTERCARD) {// need to execute DSEM scripts
            LogUtils.d(TAG, "createCard, executing DSEM scripts...");
            session.setCardSubtype("credit");
            startAppInstallProcedure();
        } else if (session.getNewCardInfo().getScheme() == CardScheme.MAESTRO) {// need to execute DSEM scripts
            LogUtils.d(TAG, "createCard, executing DSEM scripts...");
            session.setCardSubtype("debit");
            startAppInstallProcedure();
        }
    }


    /**
     * Builds the scheme-specific eligibility request. The CardScheme.VISA request needs only card
     * and device data. The other request also embeds SsdData taken from installScript, with
     * getObkgPrefix() joined to the DSEM special response captured during installation, so it can
     * only be built after the install script has run. An unsupported scheme or any exception
     * yields null.
     */
    private EligibilityCheckRequest prepEligibilityCheckRequest() {
        try {
            CardScheme scheme = session.getNewCardInfo().getScheme();
            if (scheme == CardScheme.VISA) {
                return EligibilityCheckRequest.Builder.builder().
                        plainFundingAccountDataVts(CpUtils.getPfaDataVts(session.getNewCardInfo()))
                        .paymentScheme("VISA")
                        .consumerEntryMode("KEYENTERED")
                        .panSource("MANUAL")
                        .deviceId(session.getCpHostDevice().getCpDeviceId())
                        .paymentDeviceData(CpUtils.getPdd(session.getSeDevice(), session.getSeid()))
                        .consumerLanguage(session.getNewCardInfo().getLanguageExt())
                        .build();
            } else if (scheme == CardScheme.MASTERCARD || scheme == CardScheme.MAESTRO) {
                // installScript is null until executeAppInstallScript has run; building this
                // branch earlier throws and is caught below, which makes the method return null.
                SsdData data = SsdData.Builder.builder()
                        .apKeyId(installScript.getApKeyId())
                        .ssdAid(installScript.getSsdAid())
                        .appletInstanceAids(installScript.getAppletInstanceAids())
                        .casdCert(session.getCasd())
                        .keyVersionNumber(installScript.getKeyVersionNumber())
                        .obkgResponse(installScript.getObkgPrefix() + session.getDsemSpecialResponse())
                        .appletVersion(installScript.getAppletVersion())
                        .sequenceCounter(installScript.getSequenceCounter())
                        .build();

                return EligibilityCheckRequest.Builder.builder()
                        .plainFundingAccountDataMdes(CpUtils
                                .getPfaDataMdes(session.getNewCardInfo()))
                        .paymentScheme("MASTERCARD")
                        .deviceId(session.getCpHostDevice().getCpDeviceId())
                        .paymentDeviceData(CpUtils.
                                getPdd(session.getSeDevice(), session.getSeid()))
                        .ssdData(data)
                        .consumerLanguage(session.getNewCardInfo().getLanguageExt())
                        .build();
            } else {
                LogUtils.e("Unsupported card type");
            }
        } catch (Exception ex) {
            LogUtils.e("Failed to construct eligibility check request" + ex.getMessage());
        }

        return null;
    }

    /**
     * A null request becomes an init error before any backend call; a successful response goes on
     * to checkEligibilityResponse.
     */
    private void checkEligibility() {
        LogUtils.i("CPPHNFC", "Checking eligibility...");
        EligibilityCheckRequest request = prepEligibilityCheckRequest();
        if (request == null) {
            handleInitError(null);
            return;
        }

        if (isCancelled()) return;

        cpController.checkEligibility(
                session.getFbToken(), session.getCpUserId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::checkEligibilityResponse,
                        error -> {
                            LogUtils.e("CPPHNFC", "Eligibility check failed, " + error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Accepts only an eligibility result equal to "true", ignoring case, together with a non-empty
     * token id; an ineligible card is reported with the code NOT_ELIGIBLE. For CardScheme.VISA the
     * AIDs become a card subtype through dmController before installation; for the other schemes
     * installation is already done, so the device is reported initialized at once.
     */
    private void checkEligibilityResponse(EligibilityCheckResponse response) {
        if (isCancelled()) return;

        if (!"true".equalsIgnoreCase(response.getEligibilityResult())) {
            LogUtils.e("CPPHNFC", "Card is not eligible, " + response.getNotEligibleReasons());
            handleInitError("NOT_ELIGIBLE");
        } else if (isEmpty(response.getTokenId())) {
            LogUtils.e("CPPHNFC", "Token ID is missing/empty");
            handleInitError(null);
        } else {
            session.setTermsUrl(response.getTcResourceUrl());
            // From here on the session holds a token id, so every later init failure terminates
            // this token before it is reported.
            session.setTokenId(response.getTokenId());
            CardScheme scheme = session.getNewCardInfo().getScheme();

            if (scheme == CardScheme.VISA) {
                List<AppletInstanceAid> aids = response.getAppletInstanceAids();
                if (aids == null || aids.isEmpty()) {
                    LogUtils.e("CPPHNFC", "appletInstanceAids is missing");
                    handleInitError(null);
                    return;
                }

                // AIDs are joined with dashes and no trailing dash: [X, Y] becomes "X-Y", and a
                // single AID stays as it is.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < aids.size(); i++) {
                    sb.append(aids.get(i).getAid());
                    if (i != aids.size() - 1) {
                        sb.append("-");
                    }
                }

                if (isCancelled()) return;

                dmController.getCardSubtype(sb.toString())
                        .retry(DM_OPS_RETRIES)
                        .subscribe(subtype -> {
                                    session.setCardSubtype(subtype);
                                    LogUtils.d("CPPHNFC", "Card subtype has been determined: " + subtype);
                                    eligCheckResponse = response;

                                    startAppInstallProcedure();
                                },
                                error -> {
                                    LogUtils.e("CPPHNFC", "Failed to determine card subtype, "
                                            + error.getMessage());
                                    handleInitError(null);
                                });
            } else if (scheme == CardScheme.MASTERCARD || scheme == CardScheme.MAESTRO) {
                if (isCancelled()) return;

                eligCheckResponse = response;
                callback.onDeviceInitialized();
            }
        }
    }

    /**
     * Requests the install script for the session's card identifier, the script revision from
     * MC_GET_PACKAGES and the package-install flag from the boarding script.
     */
    private void startAppInstallProcedure() {
        LogUtils.i(TAG, "Starting app install procedure...");

        if (isCancelled()) return;

        dmController.getInstallScript(
                session.getCardIdentifier(),
                session.getScriptRevision(),
                session.isPkgInstallRequired())
                .retry(DM_OPS_RETRIES)
                .subscribe(this::executeAppInstallScript,
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    private void executeAppInstallScript(DmScript script) {
        LogUtils.i(TAG, "Preparing install script...");

        if (isCancelled()) return;

        installScript = script;
        currInstallApdu = 0;
        TaskManager.getInstance().clear();
        execInstallApdu(installScript.getApdus().get(currInstallApdu), currInstallApdu);
    }

    /**
     * Walks installScript with currInstallApdu; a failed status word with continueOnFailure is
     * logged as a warning and skipped. After the last APDU the installed app is registered under
     * the SEID with the script's type identifier.
     */
    private void execInstallApdu(DmApdu apdu, int id) {
        LogUtils.d(TAG, "Executing Install/DSEM APDU #" + id);

        if (isCancelled()) return;

        Task task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {

                    if (!resp.isSuccessful()) {
                        String error = "Install/DSEM APDU failed with SW: " + resp.getStatusWord();
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, error);
                            handleInitError(null);
                            return;
                        } else {
                            LogUtils.w(TAG, error + ", proceeding...");
                        }
                    }

                    // The reply to the last RGK or OBKG_RESPONSE command is kept with its status
                    // word appended; it becomes the rgk of the CardScheme.VISA tokenize request or
                    // the obkgResponse of the other eligibility request. It is stored even when
                    // that command failed and was allowed to continue.
                    if ("RGK".equalsIgnoreCase(apdu.getType()) ||
                            "OBKG_RESPONSE".equalsIgnoreCase(apdu.getType())) {
                        session.setDsemSpecialResponse(resp.getResponseData() + resp.getStatusWord());
                    }

                    if (currInstallApdu < installScript.getApdus().size() - 1) {
                        currInstallApdu++;
                        execInstallApdu(installScript.getApdus().get(currInstallApdu), currInstallApdu);
                    } else {
                        registerApplication(
                                session.getSeid(),
                                installScript.getAppId(),
                                installScript.getTypeIdentifier());
                    }
                })
                .setOnError(error -> {
                    LogUtils.e(TAG, "Install/DSEM APDU failed: " + error.getMessage());
                    handleInitError(null);
                });

        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * SEID-side registration comes first; only on success does registerSeDevice run.
     */
    private void registerApplication(String seid, String appId, String appType) {
        LogUtils.i(TAG, "Starting app registration procedure (S)...");

        dmController.registerAppletSeid(seid, appId, appType)
                .retry(DM_OPS_RETRIES)
                .subscribe(ignored -> registerSeDevice(),
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Registers the device built by SeDevice.from with the current SEID set on it. When
     * session.getSeDevice() holds a temporary SEID, that device is deregistered afterwards. retry
     * sits after the flatMap, so a failure in either call re-runs both.
     */
    private void registerSeDevice() {
        LogUtils.i(TAG, "Starting SE device registration...");

        final SeDevice seDevice = SeDevice.from(session.getSeDevice());
        seDevice.setSeid(session.getSeid());

        dmController.registerSeDevice(session.getFbUserId(), seDevice)
                .flatMap(ignored -> {
                    String seidToRemove = session.getSeDevice().getSeid();
                    if (!isEmpty(seidToRemove) && DmUtils.isTempDevice(seidToRemove)) {
                        LogUtils.i(TAG, "Deregistering temp device...");

                        return dmController.deregisterSeDevice(
                                session.getFbUserId(), seidToRemove);
                    } else {
                        return Observable.just(true);
                    }
                })
                .retry(DM_OPS_RETRIES)
                .subscribe(ignored -> registerAppletSeDevice(),
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Records the installed applet under the SE device with type PAYMENT, the card identifier as
     * subtype, the install script's app id as AID and the card nickname. After that
     * CardScheme.VISA is fully initialized, while the other schemes still run their eligibility
     * check, which now has the install data it needs.
     */
    private void registerAppletSeDevice() {
        LogUtils.i(TAG, "Starting SE device applet registration...");

        SeApplet applet = new SeApplet();
        applet.setType("PAYMENT");
        applet.setSubtype(session.getCardIdentifier());
        applet.setAid(installScript.getAppId());
        applet.setNickname(session.getNewCardInfo().getNickname());

        dmController.registerAppletSeDevice(session.getFbUserId(), session.getSeid(), applet)
                .retry(DM_OPS_RETRIES)
                .subscribe(ignored -> {
                            CardScheme scheme = session.getNewCardInfo().getScheme();

                            if (isCancelled()) return;

                            if (scheme == CardScheme.VISA) {
                                callback.onDeviceInitialized();
                            } else if (scheme == CardScheme.MASTERCARD ||
                                    scheme == CardScheme.MAESTRO) {
                                checkEligibility();
                            }
                        },
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleInitError(null);
                        });
    }

    /**
     * Tokenizes the card once the terms have been accepted at the given time. It requires a
     * positive timestamp and a signed-in Firebase user for the risk e-mail, builds RiskData and,
     * for CardScheme.VISA only, SsdData from the install script and the captured RGK reply, then
     * triggers provisioning for the token from the eligibility step. Every failure goes through
     * handleCardError, which terminates that token.
     */
    @Override
    public void createCard(long timestamp) {
        if (isCancelled()) return;

        // T&C timestamp
        if (timestamp <= 0) {
            LogUtils.e("Failed to generate T&C timestamp");
            handleCardError(null);
            return;
        }

        // The converted timestamp is sent as tcAcceptedTime together with the terms URL saved from
        // the eligibility response.
        session.setTermsTimestamp(CpUtils.getEpochTimestamp(timestamp));

        // email
        if (fbController.getFirebaseUser() == null) {
            LogUtils.e("Failed to retrieve firebase user");
            handleCardError(null);
            return;
        }

        RiskData riskData = RiskData.Builder.builder()
                .email(fbController.getFirebaseUser().getEmail())
                .locationSource("")
                .location("")
                .mobileNumberSuffix("")
                .cvv2(session.getNewCardInfo().getSecurityCode())
                .accountScore(Constants.ACCOUNT_SCORE_UNKNOWN)
                .deviceScore(Constants.DEVICE_SCORE_UNKNOWN)
                .build();

        // SsdData is sent only for CardScheme.VISA; for the other schemes the same kind of data
        // already went to the backend with the eligibility request.
        SsdData ssdData = (session.getNewCardInfo().getScheme() == CardScheme.VISA) ? SsdData.Builder.builder()
                .apKeyId(installScript.getApKeyId())
                .appletInstanceAids(installScript.getAppletInstanceAids())
                .casdCert(session.getCasd())
                .keyVersionNumber(installScript.getKeyVersionNumber())
                .rgk(session.getDsemSpecialResponse())
                .appletVersion(installScript.getAppletVersion())
                .sequenceCounter(installScript.getSequenceCounter())
                .build() : null;

        TokenizeRequest.Builder requestBuilder = TokenizeRequest.Builder.builder()
                .presentationType(CpUtils.getDefaultPresentationTypes())
                .deviceId(session.getCpHostDevice().getCpDeviceId())
                .riskData(riskData)
                .ssdData(ssdData)
                .tcAcceptedTime(session.getTermsTimestamp())
                .tcResourceUrl(session.getTermsUrl());

        if (isCancelled()) return;

        cpController.triggerProvisioning(session.getFbToken(), session.getCpUserId(),
                session.getTokenId(), requestBuilder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    final String decision = response.getDecision();
                    LogUtils.d(TAG, "Tokenize decision: " + decision);

                    if (isCancelled()) return;

                    // APPROVED and REQUIRE_ADDITIONAL_AUTHENTICATION both count as created, and
                    // the session flag records which one it was for prepareCardAndFinish. DECLINED
                    // passes the decision itself as the error code; any other decision passes
                    // null.
                    if ("APPROVED".equalsIgnoreCase(decision)) {
                        tokenizeResponse = response;
                        session.setAdditionalAuthRequired(false);
                        LogUtils.d("productCategory: " + response.getTokenInfo().getProductCategory());
                        callback.onCardCreated();
                    } else if ("DECLINED".equalsIgnoreCase(decision)) {
                        handleCardError(decision);
                    } else if ("REQUIRE_ADDITIONAL_AUTHENTICATION".equalsIgnoreCase(decision)) {
                        tokenizeResponse = response;
                        session.setAdditionalAuthRequired(true);
                        LogUtils.d("productCategory: " + response.getTokenInfo().getProductCategory());
                        callback.onCardCreated();
                    } else {// errors etc
                        handleCardError(null);
                    }
                }, error -> {
                    LogUtils.e(TAG, error.getMessage());
                    // Only a CloudApiUnknownError contributes a code, read from the class's static
                    // getErrorMessage rather than from the caught instance.
                    handleCardError(error instanceof CloudApiUnknownError ?
                            CloudApiUnknownError.getErrorMessage() : null);
                });
    }

    /**
     * Switches the device on again, setting state 1 on success, and then runs the provisioning
     * scripts stored in tokenizeResponse, so createCard must have succeeded first. retryAllowed is passed
     * down and decides whether a communication failure on the very first APDU may keep the token
     * for another attempt.
     */
    @Override
    public void startProvisioning(boolean retryAllowed) {
        LogUtils.i(TAG, "Starting provisioning...");

        if (isCancelled()) return;

        if (seDeviceController != null) {
            TaskManager.getInstance().clear();
            Task task = new Task<String>()
                    .setObservable(switchDeviceOn())
                    .setOnNext(ignored -> {
                                setState(1);
                                executeProvisioningScript(tokenizeResponse.getApduScript(), retryAllowed);
                            }
                    )
                    .setOnError(error -> {
                        LogUtils.e(TAG, error.getMessage());
                        callback.onConnectError();
                    });

            TaskManager.getInstance().enqueueTask(task);
        } else {
            setState(0);

            LogUtils.i(TAG, "Cannot connect. Reader controller is not assigned");
            callback.onConnectError();
        }
    }

    /**
     * Null or empty scripts end in a provisioning error before any APDU is sent, and that error
     * also terminates the token. Otherwise both cursors restart at 0 and the first command of the
     * first script is sent.
     */
    private void executeProvisioningScript(List<ApduScript> script, boolean retryAllowed) {
        LogUtils.i(TAG, "Preparing provisioning script...");

        if (isCancelled()) return;

        if (script == null || script.isEmpty()) {
            LogUtils.e("Provisioning scripts are empty");
            handleProvisioningError(null);
        } else {
            provScripts = CpUtils.convertScripts(script);
            currProvScript = 0;
            currProvApdu = 0;

            for (int i = 0; i < script.size(); i++) {
                LogUtils.d(TAG, "Provisioning script #" + i + ": " +
                        script.get(i).getApduCommands().size() + " APDUs");
            }

            LogUtils.d(TAG, "Executing provisioning script #" + currProvScript);
            TaskManager.getInstance().clear();

            execProvisioningApdu(provScripts.get(currProvScript).get(currProvApdu), currProvApdu, retryAllowed);
        }
    }

    /**
     * Walks all scripts with two cursors: currProvApdu advances within a script, and after a
     * script's last APDU currProvScript advances and currProvApdu restarts at 0. For scripts of
     * sizes 2 and 1 the order is (0,0), (0,1), (1,0), after which SUCCESS is confirmed. There is
     * no continueOnFailure here: any failed status word ends the run with ERROR, which is still
     * confirmed to the backend.
     */
    private void execProvisioningApdu(DmApdu apdu, int id, boolean retryAllowed) {
        LogUtils.d(TAG, "Executing provisioning APDU #" + id + ", SCRIPT #" + currProvScript);

        if (isCancelled()) return;

        Task task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {
                    if (!resp.isSuccessful()) {
                        LogUtils.e(TAG, "Provisioning script APDU failed with SW: " + resp.getStatusWord());
                        session.setProvisioningResult("ERROR");
                        confirmProvisioning();
                        return;
                    }

                    if (currProvApdu < provScripts.get(currProvScript).size() - 1) {
                        currProvApdu++;
                        execProvisioningApdu(provScripts.get(currProvScript).get(currProvApdu), currProvApdu, retryAllowed);
                    } else {
                        if (currProvScript < provScripts.size() - 1) {
                            currProvScript++;
                            currProvApdu = 0;

                            LogUtils.d(TAG, "Executing provisioning script #" + currProvScript);
                            execProvisioningApdu(provScripts.get(currProvScript).get(currProvApdu), currProvApdu, retryAllowed);
                        } else {
                            session.setProvisioningResult("SUCCESS");
                            confirmProvisioning();
                        }
                    }
                })
                .setOnError(error -> {

                    LogUtils.e(TAG, String.format(Locale.US,
                            "Provisioning APDU failed [SCRIPT#:%d, APDU#:%d]: %s",
                            currProvScript, currProvApdu, error.getMessage()));

                    // provisioning failed on the very first APDU and a retry is allowed
                    if (retryAllowed &
                            currProvScript == 0 &&
                            currProvApdu == 0) {

                        // Reached only for a communication error, not for a failed status word;
                        // the token is kept and confirmProvisioning is not called.
                        handleProvisioningError("NFC_APDU_FAILED", true);
                        return;
                    }

                    // Any other communication error is treated like a failed status word and
                    // confirmed as ERROR.
                    session.setProvisioningResult("ERROR");
                    confirmProvisioning();
                });

        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Reports the result to cpController, adding INTERNAL_SERVICE_FAILURE as the error code for
     * ERROR. Afterwards only SUCCESS continues to registerToken; ERROR, an empty result, or a
     * failure of the confirmation call itself even after SUCCESS become a provisioning error that
     * also terminates the token.
     */
    private void confirmProvisioning() {
        LogUtils.i(TAG, "Confirming provisioning...");

        ConfirmProvisioningRequest request = new ConfirmProvisioningRequest();
        request.setResult(session.getProvisioningResult());
        if ("ERROR".equalsIgnoreCase(session.getProvisioningResult())) {
            request.setErrorCode("INTERNAL_SERVICE_FAILURE");
        }

        cpController.confirmProvisioning(
                session.getFbToken(), session.getCpUserId(), session.getTokenId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ignored -> {
                            final String result = session.getProvisioningResult();
                            if (isEmpty(result) || "ERROR".equalsIgnoreCase(result)) {
                                handleProvisioningError(null);
                            } else {
                                registerToken();
                            }
                        },
                        error -> {
                            LogUtils.e(TAG, error.getMessage());
                            handleProvisioningError(null);
                        });
    }

    /**
     * Links the token id to the SEID and the installed app id with dmController; a final failure
     * becomes a provisioning error that terminates the token.
     */
    private void registerToken() {
        LogUtils.i(TAG, "Registering token...");

        dmController.registerToken(session.getFbUserId(), session.getSeid(),
                installScript.getAppId(), session.getTokenId())
                .retry(DM_OPS_RETRIES)
                .subscribe(ignored -> getTokenStatus(),
                        error -> {
                            LogUtils.e(TAG, "Failed to register token: " + error.getMessage());
                            handleProvisioningError(null);
                        });
    }

    /**
     * Undoes registerToken and reports onProvisioningError("") whether or not the unregistration
     * succeeds; unlike handleProvisioningError it leaves the token itself in place.
     */
    private void unregisterTokenAndFail() {
        LogUtils.i(TAG, "Unregistering token...");

        dmController.unregisterToken(session.getFbUserId(), session.getSeid(),
                installScript.getAppId())
                .retry(DM_OPS_RETRIES)
                .subscribe(ignored -> callback.onProvisioningError(""),
                        error -> {
                            LogUtils.e(TAG, "Failed to unregister token: " + error.getMessage());
                            callback.onProvisioningError("");
                        });
    }

    /**
     * delaySubscription sits before retry, so each resubscription waits the three seconds again:
     * three attempts, about nine seconds of delay at worst. Only ACTIVE and INACTIVE count as
     * success; any other status, or a final failure, unregisters the token and fails.
     */
    private void getTokenStatus() {
        LogUtils.i(TAG, "Retrieving token status...");

        // [Wait 3 sec]>[GetTokenStatus]>[Retry 2 times, each after 3 sec]
        cpController.getTokenStatus(session.getFbToken(), session.getCpUserId(), session.getTokenId())
                .delaySubscription(3, TimeUnit.SECONDS)
                .retry(DM_OPS_RETRIES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtils.d(TAG, "Token status: " + response.getStatus());

                    if ("ACTIVE".equalsIgnoreCase(response.getStatus())) {
                        prepareCardAndFinish("ACTIVE");
                    } else if ("INACTIVE".equalsIgnoreCase(response.getStatus())) {
                        prepareCardAndFinish("INACTIVE");
                    } else {
                        unregisterTokenAndFail();
                    }
                }, error -> {
                    LogUtils.e(TAG, "Failed to retrieve token status: " + error.getMessage());
                    unregisterTokenAndFail();
                });
    }

    /**
     * Builds the resulting CardModel from the session, the install script and the stored
     * tokenizeResponse, saves it in the session and reports the tokenization to dmController with
     * the first eight characters of the PAN and the upper-cased manufacturer. onDeviceProvisioned
     * fires with the same model whether that report succeeds or fails, so reporting never blocks
     * completion.
     */
    private void prepareCardAndFinish(String state) {
        CardModel model = new CardModel();
        model.setId(session.getTokenId());//payment card ID
        model.setState(state);
        model.setDeviceId(session.getSeid());
        model.setAppId(installScript.getAppId());
        model.setPan(installScript.getAppId());//AppID == PAN
        model.setProvider("CP");
        model.setEmail(fbController.getFirebaseUser().getEmail());
        model.setDeviceName(session.getSeDevice().getName());
        model.setDeviceImageUrl(session.getSeDevice().getImage());
        CpUtils.fillCardData(tokenizeResponse.getCardMetaData(), tokenizeResponse.getTokenInfo(), model);

        // The summary is shown only when additional authentication was required and the token is
        // still INACTIVE; an ACTIVE token never gets it.
        boolean displaySummary = session.isAdditionalAuthRequired() && "INACTIVE".equalsIgnoreCase(state);
        session.setResultCard(model);

        // report tokenization
        dmController.reportTokenization(
                session.getSeid(),
                "APP_CP_NFC",
                session.getSeDevice().getManufacturer().toUpperCase(),
                fbController.getFirebaseUserId(),
                session.getNewCardInfo().getPan().substring(0, 8),
                session.getSeDevice().getSku())
                .subscribe(ignored -> callback.onDeviceProvisioned(model, displaySummary),
                        error -> callback.onDeviceProvisioned(model, displaySummary));
    }

    /**
     * Sends one APDU and turns the reply into a DmApduResp. A null reply becomes an error for the
     * task's onError. Otherwise handleComplexApdu collects any chunked parts, and the reassembled
     * hex is split: the last four hex characters form the status word and the rest the data, so
     * "01029000" gives data "0102" and status word "9000", and a bare "9000" gives empty data.
     */
    private Observable<DmApduResp> executeApduCommand(
            DmApdu apdu, int id) {// send APDU to the SE device and parse the response

        final byte[] bytes = apdu.getApduBytes();
        // Only the first ten hex characters, the first five bytes, are logged; a shorter command
        // is logged whole.
        LogUtils.i(TAG, String.format(Locale.US, "APDU-C [ID: %d, HDR: %s]",
                id, apdu.getApdu() != null && apdu.getApdu().length() > 10 ?
                        apdu.getApdu().substring(0, 10) : apdu.getApdu()));

        return sendApduToSeDevice(bytes)
                .flatMap(responseHex -> {
                    if (responseHex != null) {
                        return handleComplexApdu(bytes, hexStringToBytes(responseHex))
                                .flatMap(responseBytes -> {
                                    String hex = bytesToHexStringNs(responseBytes);

                                    final DmApduResp response = new DmApduResp(apdu);
                                    response.setStatusWord(hex.substring(hex.length() - 4));
                                    response.setResponseData(hex.substring(0, hex.length() - 4));

                                    LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, SW: %s, LEN: %d]",
                                            id, response.getStatusWord(), hex.length() / 2));
                                    LogUtils.d(TAG, String.format(Locale.US, "APDU-R DATA: %s",
                                            response.getResponseData()));

                                    return Observable.just(response);
                                });
                    } else {
                        LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, NO RESPONSE/COMM.ERROR]", id));
                        return Observable.error(new Exception("APDU#" + id + " failed. No Response"));
                    }
                });
    }

    // sends a single APDU to the SE device over NFC
    private Observable<String> sendApduToSeDevice(byte[] apdu) {
        // Each call has its own subscription holder. The observer is attached to the shared
        // subject before sendApdu so the controller's callback cannot arrive unobserved, and
        // doOnUnsubscribe detaches it afterwards so later replies do not reach a finished
        // exchange. A null reply becomes IllegalArgumentException. Since every attached observer
        // sees every reply, exchanges must not overlap.
        LogUtils.d(TAG, "NFC command: " + bytesToHexStringNs(apdu));

        final AtomicReference<Subscription> subscription = new AtomicReference<>();

        return Observable.<String>unsafeCreate(subscriber -> {
            subscription.set(subject.subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
                    subscriber.unsubscribe();
                }

                @Override
                public void onError(Throwable error) {
                    LogUtils.d(TAG, "NFC response: " + error.getMessage());
                    subscriber.onError(error);
                }

                @Override
                public void onNext(String data) {

                    LogUtils.d(TAG, "NFC response: " + data);

                    if (data == null) {
                        subscriber.onError(new IllegalArgumentException("No NFC response!"));
                    } else {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            }));

            seDeviceController.sendApdu(apdu, subject::onNext);
        })
                .doOnUnsubscribe(() -> subscription.get().unsubscribe())
                .compose(applySchedulersMainThread());
    }

    /**
     * Reassembles a reply that the device split using ISO 7816 status words. The first reply's
     * data, without its status word, seeds the buffer; handleApduInChunks appends each follow-up's
     * data; and the status word of the last reply is appended to the whole. Example: a first reply
     * 61 05 sends 00 C0 00 00 05, and if that returns five bytes plus 90 00 the result is those
     * five bytes followed by 90 00. The first reply must hold at least two bytes.
     */
    private Observable<byte[]> handleComplexApdu(byte[] apdu, byte[] resp) {
        // strip SW1 SW2 from the first APDU response
        byte[] completeResponse = new byte[resp.length - 2];
        System.arraycopy(resp, 0, completeResponse, 0, completeResponse.length);
        //complete response we continue to fill up in the code

        return handleApduInChunks(apdu, resp, completeResponse)
                .flatMap(combinedApduResponse -> {// final result - APDU response
                    byte[] responseBytes = combinedApduResponse.getResponseBytes();// SW1SW2
                    int respLen = responseBytes.length;
                    byte[] sw = new byte[2];
                    System.arraycopy(combinedApduResponse.getResponseBytes(), respLen - 2, sw, 0, sw.length);
                    return Observable.just(concatTwoByteArrays(combinedApduResponse.getCompleteResponse(), sw));
                });
    }

    /**
     * Recursion stops at the first reply whose status word is not 61xx, 6Cxx or 63 10 and returns
     * that reply together with the accumulated data. In the 6Cxx case the last byte of the
     * original command array is overwritten in place with SW2 and the same array is sent again.
     * Each follow-up's data, minus its own status word, is appended to the buffer before
     * recursing.
     */
    private Observable<CombinedApduResponse> handleApduInChunks(byte[] apdu,
                                                                byte[] resp,
                                                                byte[] completeResponse) {
        byte sw1 = getSW1(resp);
        byte sw2 = getSW2(resp);
        LogUtils.d(TAG, String.format("APDU-R chunk SW1: %02X", sw1 & 0xFF));

        if (resp.length >= 2) {// means that we have at least the sw1sw2
            if (sw1 == (byte) 0x61 || sw1 == (byte) 0x6c || (sw1 == (byte) 0x63 && sw2 == (byte) 0x10)) {
                byte[] newApdu;
                // 61xx means that sw2 more bytes are available and have to be fetched with GET RESPONSE
                // 6cff means that I need to get the response from the length stated in sw2 (in this case 0xFF bytes)
                // 63 10 means that the remaining data has to be fetched with GET RESPONSE
                // Here we set the appropriate apdu for those 3 response cases.
                if (sw1 == (byte) 0x61) {
                    newApdu = new byte[]{(byte) 0x00, (byte) 0xc0, (byte) 0x00, (byte) 0x00, sw2};
                } else if (sw1 == (byte) 0x63) {
                    newApdu = new byte[]{(byte) 0x00, (byte) 0xc0, (byte) 0x00, (byte) 0x00, (byte) 0x00};
                } else {
                    // 6c case -> use original command
                    apdu[apdu.length - 1] = sw2;
                    newApdu = apdu;
                }

                // send the new command
                return sendApduToSeDevice(newApdu)
                        .flatMap(hexString -> {
                            LogUtils.d(TAG, "APDU-R chunk: " + hexString);
                            byte[] data = hexStringToBytes(hexString);// response from the new command we sent to the SE

                            byte[] newCompleteResponse = new byte[data.length - 2]; // data - SW1SW2
                            System.arraycopy(data, 0, newCompleteResponse, 0, newCompleteResponse.length);
                            // here, the complete response stores the previous response and adds the new response
                            newCompleteResponse = concatTwoByteArrays(completeResponse, newCompleteResponse);

                            // check recursively for any other 61, 6C or 63 10 status word at the end of the response
                            return handleApduInChunks(apdu, data, newCompleteResponse);
                        });
            }
        }

        // Reached when no further fetch is needed; handleComplexApdu takes the final status word
        // from resp here, not from the accumulated data.
        return Observable.just(new CombinedApduResponse(resp, completeResponse));
    }
}
