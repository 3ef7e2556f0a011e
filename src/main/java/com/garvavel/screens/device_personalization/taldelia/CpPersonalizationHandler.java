/*
 * Drives a secure-element device through connection, boarding, card installation and token
 * provisioning, talking to the device-management and CP back-ends and sending APDUs through the
 * device controller. Each phase is a chain of Rx callbacks: a server call returns a script, and
 * its APDUs run one at a time as TaskManager tasks. Each task's onNext handler queues the next
 * APDU, and the last APDU triggers the next server step. Progress is held in the session and in
 * per-script fields that pair the current script with its APDU index, and every outcome is
 * reported only through the callback. Callers run connect first, then createCard after
 * initialization, and startProvisioning after onCardCreated.
 */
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
import com.garvavel.models.CardModel;
import com.garvavel.models.CombinedApduResponse;
import com.garvavel.rx.RxUtils;
import com.garvavel.rx.TaskManager;
import com.garvavel.rx.model.Task;
import com.garvavel.utils.ByteUtils;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Mutable fields are written from Rx callbacks with no locking, and each phase overwrites only the
 * fields it uses. Starting a second phase while one is still running would therefore mix their
 * scripts and indexes.
 */
public class CpPersonalizationHandler implements PersonalizationHandler {
    private static final String TAG = "CPPH";
    /**
     * Passed to retry(), which resubscribes after an error, so each call gets up to three
     * attempts. It covers device-management calls, the Firebase ID token and the token-status
     * poll.
     */
    private static final long DM_OPS_RETRIES = 2;
    /**
     * One retry, so terminating a token is tried at most twice; the error callback fires either
     * way.
     */
    private static final long CP_TERMINATE_TOKEN_RETRIES = 1;
    private FirebaseController fbController;
    private TaldeLiaController cpController;
    private DeviceMgmtController dmController;
    private SeDeviceController seDeviceController;
    /**
     * Set to 0 on construction, on disconnect and when no device controller exists, and to 1 once
     * the device answers switch-on. No other values are assigned here.
     */
    private int deviceState;
    private PersonalisationHandlerCallback callback;
    private CompositeSubscription subscription;
    /**
     * Single channel for every device reply: switchOn and sendApdu push responses into it via
     * subject::onNext, and every observer subscribed at that moment receives them. A
     * PublishSubject replays nothing, so a listener must be attached before the command is sent.
     */
    private final PublishSubject<String> subject = PublishSubject.create();
    private PersonalizationSession session;
    private SeidCheckResponse seidCheckResponse;
    /**
     * Each script field below is paired with the index of its next APDU. The index is reset to 0
     * when a script starts and advanced only inside the task's onNext handler, which is the only
     * thing that moves the loop forward.
     */
    private DmScript appDeleteScript;
    private int currAppDeleteApdu;
    private EligibilityCheckResponse eligCheckResponse;
    private DmScript installScript;
    private int currInstallApdu;
    /**
     * Holds the boarding APDUs, which read the CASD, the SEID and the installed packages and
     * instances into the session before any registry lookup.
     */
    private List<DmApdu> boardingScript;
    private TokenizeResponse tokenizeResponse;
    /**
     * Provisioning APDUs grouped by tokenize script; currProvScript selects the list and
     * currProvApdu the entry within it. For example, scripts of 3 and 1 APDUs run (0,0), (0,1),
     * (0,2), (1,0).
     */
    private List<List<DmApdu>> provScripts;
    private int currProvScript;
    private int currProvApdu;
    /**
     * Kept until the patch script finishes, because its id is what confirmSeidUpdated receives.
     */
    private SeidPatchResponse seidPatchResponse;
    private DmScript seidPatchScript;
    private int currPatchApdu;
    /**
     * Shared across switch-on calls so that a later connect can detach the listener left by an
     * earlier one; created lazily on first use.
     */
    private AtomicReference<Subscription> switchOnSubscription;
    /**
     * Kept separate from appDeleteScript because deleting a foreign applet ends in
     * onDeviceInitialized instead of deregistration.
     */
    private DmScript preinstDeleteScript;
    private int currPreinstDeleteApdu;
    private int currBoardingApdu;

    /**
     * The device-management, Firebase and CP controllers are process-wide instances; only the
     * session, device controller and callback belong to this handler. State starts at 0.
     */
    public CpPersonalizationHandler(PersonalizationSession session, SeDeviceController controller, PersonalisationHandlerCallback callback) {
        this.session = session;
        this.seDeviceController = controller;
        this.callback = callback;
        dmController = DeviceMgmtController.getInstance();
        fbController = FirebaseController.getInstance();
        cpController = TaldeLiaController.getInstance();
        subscription = new CompositeSubscription();
        setState(0);
    }


    /**
     * Emits the device's first non-null reply to a switch-on request, then completes. It
     * subscribes to subject before calling switchOn; otherwise a fast reply would be published
     * with no listener and lost. Any listener from a previous call is unsubscribed first, so only
     * the newest request consumes replies, and RxUtils moves the work to an executor thread.
     */
    private Observable<String> switchDeviceOn() {
        LogUtils.i(TAG, "Switch device on");
        if (switchOnSubscription == null) {
            switchOnSubscription = new AtomicReference<>();
        } else if (switchOnSubscription.get() != null) {
            switchOnSubscription.get().unsubscribe();
            switchOnSubscription.set(null);
        }
        return Observable.<String>unsafeCreate(subscriber -> {
            switchOnSubscription.set(subject.subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "Device switch completed");
                    // If the subject completes without a reply, the outer subscriber is
                    // unsubscribed without receiving a value or an error.
                    subscriber.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.i(TAG, "Failed to switch device: " + e.getMessage());
                    subscriber.onError(e);
                }

                @Override
                public void onNext(String response) {
                    LogUtils.i(TAG, "Switch device response: " + response);
                    // A null reply counts as a failed switch-on. The error reaches the task's
                    // onError in connect, which reports onConnectError.
                    if (response == null) {
                        subscriber.onError(new IllegalArgumentException("No BLE response"));
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            }));
            // subject::onNext forwards the controller's reply into the shared subject, where the
            // observer above turns it into this Observable's single value.
            seDeviceController.switchOn(subject::onNext);
        }).doOnUnsubscribe(() ->
                switchOnSubscription.get().unsubscribe()
        ).compose(RxUtils.applySchedulersExecutorThread());
    }


    //===================================================================================================== CONNECT/DISCONNECT

    @Override
    public void connect() {
        LogUtils.i(TAG, "Connect");
        // Clears pending tasks so that switch-on is not queued behind APDU tasks from an earlier
        // run.
        TaskManager.getInstance().clear();
        if (seDeviceController != null) {
            // On success the state becomes 1, the callback is told, and initialize starts at once,
            // so every successful connect leads straight into boarding.
            Task<String> task = new Task<String>().setObservable(switchDeviceOn()).setOnNext(
                    success -> {
                        setState(1);
                        callback.onDeviceConnected();
                        initialize();
                    }
            ).setOnError(err -> {
                LogUtils.e(TAG, err.getMessage());
                callback.onConnectError();
            });
            // Switch-on goes through the same TaskManager queue that the APDU loops use.
            TaskManager.getInstance().enqueueTask(task);
        } else {
            setState(0);
            LogUtils.i(TAG, "Cannot connect. Reader controller is not assigned");
            callback.onConnectError();
        }
    }

    @Override
    public void setState(int state) {
        deviceState = state;
    }

    @Override
    public int getState() {
        return deviceState;
    }

    @Override
    public void disconnect() {
        LogUtils.i(TAG, "Disconnect");
        if (seDeviceController != null) {
            seDeviceController.disconnect();
        } else {
            LogUtils.i(TAG, "Cannot disconnect. Reader controller is not assigned");
        }
        // The state is reset and the queue cleared even when no device controller exists, so tasks
        // left over from a running phase are cleared too.
        setState(0);
        TaskManager.getInstance().clear();
    }


    //===================================================================================================== INITIALIZATION


    @Override
    public void initialize() {
        LogUtils.i(TAG, "Starting boarding/init procedure...");
        // Chains four steps: a forced refresh of the Firebase ID token with two retries, the CP
        // user id, the host device, then the boarding script. The user id and host device are
        // fetched only when the session lacks them, so a repeat run reuses cached values. Any
        // failure in the chain ends in onInitError.
        Observable<String> fbTokenObs = FirebaseController.getInstance().getIdToken(true).retry(DM_OPS_RETRIES);
        fbTokenObs.flatMap(token -> {
            session.setFbToken(token);
            if (StringUtils.isEmpty(session.getCpUserId())) {
                LogUtils.i("Retrieving user (CP)...");
                // The network call runs on an io thread and its result comes back on the main
                // thread, so the session writes in the next step happen on the main thread.
                return cpController.getUser(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
            return Observable.just(session.getCpUserId());
        }).flatMap(cpUserId -> {
            cpController.setCpUserId(cpUserId);
            session.setCpUserId(cpUserId);
            // The host device is fetched again when either the object or its CP device id is
            // missing.
            if (session.getCpHostDevice() == null || StringUtils.isEmpty(session.getCpHostDevice().getCpDeviceId())) {
                LogUtils.i("Retrieving host device (CP)...");
                return dmController.retrieveHostDevice(fbController.getFirebaseUserId(), true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
            return Observable.just(session.getCpHostDevice());
        }).flatMap(hostDevice -> {
            LogUtils.i("Retrieving boarding script...");
            // The host device is stored on both the controller and the session before the boarding
            // script is requested.
            dmController.setHostDevice(hostDevice);
            session.setCpHostDevice(hostDevice);
            return dmController.getBoardingScript();
        }).subscribe(boardingScript -> {
            // Only the APDU list is passed on; executeBoardingScript rejects a null or empty list
            // with onInitError.
            executeBoardingScript(boardingScript.getApdus());
        }, error -> {
            LogUtils.e(TAG, error.getMessage());
            callback.onInitError();
        });
    }

    /**
     * Starts the boarding loop at index 0 after clearing queued tasks. Each APDU's handler
     * advances currBoardingApdu and queues the next one, and the last one hands over to
     * processBoardingResult.
     */
    private void executeBoardingScript(List<DmApdu> boardingScript) {
        LogUtils.i(TAG, "Preparing boarding script...");
        if (boardingScript == null || boardingScript.isEmpty()) {
            LogUtils.e( "Boarding script is null/empty");
            callback.onInitError();
            return;
        }
        this.boardingScript = boardingScript;
        currBoardingApdu = 0;
        TaskManager.getInstance().clear();
        execBoardingScriptApdu(this.boardingScript.get(currBoardingApdu), currBoardingApdu);
    }


    /**
     * Handles one boarding reply according to its type tag and stores what later steps need; other
     * types are only checked for success. A failed status word stops boarding with onInitError
     * unless the APDU is flagged continue-on-failure. In a four-APDU script, indexes 0 to 2 queue
     * the next APDU and index 3 calls processBoardingResult.
     */
    private void execBoardingScriptApdu(DmApdu apdu, int apduNmbr) {
        LogUtils.d(TAG, "Executing Boarding script APDU #" + apduNmbr);
        Task<DmApduResp> task = new Task<DmApduResp>().setObservable(
                executeApduCommand(apdu, apduNmbr)
        ).setOnNext(
                apduResp -> {
                    if (apduResp.isSuccessful()) {
                        switch (apduResp.getType()) {
                            case "GET_CASD":
                                // The CASD keeps the status word appended to the data, so data
                                // "AB12" with SW "9000" is stored as "AB129000". The SEID below
                                // keeps only the data.
                                session.setCasd(apduResp.getResponseData() + apduResp.getStatusWord());
                                LogUtils.i(TAG, "CASD: " + session.getCasd());
                                break;
                            case "GET_SEID":
                                session.setSeid(apduResp.getResponseData());
                                LogUtils.i(TAG, "SEID: " + session.getSeid());
                                break;
                            case "VISA_GET_PACKAGES":
                                // Runs only for VISA cards whose flag is still false, so once the
                                // flag is true it is never recomputed. It becomes true when
                                // DmUtils finds no matching package in the list.
                                if (session.getNewCardInfo().getScheme() == CardScheme.VISA && !session.isPkgInstallRequired()) {
                                    session.setPkgInstallRequired(!DmUtils.containsVisaPackage(apduResp.getResponseData()));
                                }
                                break;
                            case "MC_GET_INSTANCES":
                                checkMcInstances(apduResp.getResponseData());
                                break;
                            case "MC_GET_PACKAGES":
                                // The script revision is read only for MASTERCARD and MAESTRO
                                // cards. When it is empty the log shows 304, but the empty value
                                // is what later reaches getInstallScript.
                                if (session.getNewCardInfo().getScheme() == CardScheme.MASTERCARD || session.getNewCardInfo().getScheme() == CardScheme.MAESTRO) {
                                    String mcPkgs = apduResp.getResponseData();
                                    session.setScriptRevision(DmUtils.getMcScriptRev(mcPkgs));
                                    String scriptRev = session.getScriptRevision();
                                    LogUtils.i("MC REV: " + (StringUtils.isEmpty(scriptRev) ? "304" : scriptRev));
                                }
                                break;
                            case "MAESTRO_GET_INSTANCES":
                                checkMsInstances(apduResp.getResponseData());
                                break;
                        }
                    } else {
                        String err = "Boarding script APDU failed with SW: " + apduResp.getStatusWord();
                        // A failed VISA package query is treated as a missing package, so package
                        // installation is requested even when the APDU may continue on failure.
                        if (session.getNewCardInfo().getScheme() == CardScheme.VISA && "VISA_GET_PACKAGES".equalsIgnoreCase(apduResp.getType())) {
                            session.setPkgInstallRequired(true);
                        }
                        if (!apduResp.isContinueOnFailure()) {
                            LogUtils.e(TAG, err);
                            callback.onInitError();
                            return;
                        } else {
                            LogUtils.d(TAG, err + ", proceeding...");
                        }
                    }
                    // The next APDU is queued only after this reply has been handled, so two
                    // boarding APDUs are never in flight at once.
                    if (currBoardingApdu < boardingScript.size() - 1) {
                        currBoardingApdu++;
                        execBoardingScriptApdu(boardingScript.get(currBoardingApdu), currBoardingApdu);
                    } else {
                        processBoardingResult();
                    }
                }
        ).setOnError(
                err -> {
                    LogUtils.e(TAG, "Boarding script APDU failed: " + err.getMessage());
                    callback.onInitError();
                }
        );
        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Records a single MC instance AID, or flags a factory reset when two or more MC instances
     * exist or an MS instance is already recorded. It skips the check when the reply is empty or a
     * reset is already flagged. The reply is upper-cased first, so matching ignores case.
     */
    private void checkMcInstances(String mcInstances) {
        if (StringUtils.isEmpty(mcInstances)) {
            LogUtils.d(TAG, "MasterCard instance response is empty, skipping check");
            return;
        }
        if (session.isFactoryResetRequired()) {
            LogUtils.d(TAG, "Factory reset already required, skipping MasterCard instance check");
            return;
        }
        mcInstances = mcInstances.toUpperCase();
        int mcInstCount = StringUtils.count(mcInstances, "A000000004101011000");
        if (mcInstCount <= 0) {
            return;
        }
        // For example, one MC match with no MS recorded stores the AID. One MC match after
        // MAESTRO_GET_INSTANCES has already stored an MS AID sets factoryResetRequired instead.
        if (mcInstCount < 2 && session.getExistingMsInstance() == null) {
            int idx = mcInstances.indexOf("A000000004101011000");
            // Takes the 19-character prefix plus the one character after it: a match at idx 4
            // gives substring(4, 24), a 20-character AID whose last character checkForeignApplets
            // uses later.
            String mcAid = mcInstances.substring(idx, idx + 19 + 1);
            session.setExistingMcInstance(mcAid);
        } else {
            LogUtils.d(TAG, "Maestro instance or 2+ MasterCard instances were found, factory reset is required");
            session.setFactoryResetRequired(true);
        }
    }

    /**
     * Mirror of checkMcInstances for MS instances. Together the two checks record at most one
     * foreign instance, and whichever runs second sees the first one's AID and flags a reset.
     */
    private void checkMsInstances(String msInstances) {
        if (StringUtils.isEmpty(msInstances)) {
            LogUtils.d(TAG, "Maestro instance response is empty, skipping check");
            return;
        }
        if (session.isFactoryResetRequired()) {
            LogUtils.d(TAG, "Factory reset already required, skipping Maestro instance check");
            return;
        }
        msInstances = msInstances.toUpperCase();
        int msInstCount = StringUtils.count(msInstances, "A000000004306011000");
        if (msInstCount <= 0) {
            return;
        }
        if (msInstCount < 2 && session.getExistingMcInstance() == null) {
            int idx = msInstances.indexOf("A000000004306011000");
            // As in the MC check, the 19 prefix characters plus the character that follows them.
            String msAid = msInstances.substring(idx, idx + 19 + 1);
            session.setExistingMsInstance(msAid);
        } else {
            LogUtils.d(TAG, "MasterCard instance or 2+ Maestro instances were found, factory reset is required");
            session.setFactoryResetRequired(true);
        }
    }

    /**
     * Runs after the last boarding APDU. The CASD and SEID must both be non-empty, and a flagged
     * factory reset ends initialization with onFactoryResetRequired before any server call.
     * Otherwise DmUtils decides from the SEID whether the SEID patch path or the normal registry
     * path follows.
     */
    private void processBoardingResult() {
        if (StringUtils.isEmpty(session.getCasd())) {
            LogUtils.e(TAG, "CASD is empty/null");
            callback.onInitError();
            return;
        }
        if (StringUtils.isEmpty(session.getSeid())) {
            LogUtils.e(TAG, "SEID is empty/null");
            callback.onInitError();
            return;
        }
        if (session.isFactoryResetRequired()) {
            callback.onFactoryResetRequired();
            return;
        }
        // Kept in the session because deregisterAppletSeDevice reads it later to choose between
        // patching and the foreign-applet check.
        session.setSeidUpdateRequired(DmUtils.requiresSeidUpdate(session.getSeid()));
        if (session.isSeidUpdateRequired()) {
            LogUtils.i("SEID update is required");
            checkTokensForSeidPatch();
        } else {
            checkSeidRegistry();
        }
    }

    private void checkTokensForSeidPatch() {
        LogUtils.d(TAG, "Checking CP SEID registry (SEID update)...");
        // Before patching, checks whether the current SEID still has applications. The first one
        // is looked up on the user's SE device record: if it is missing or has no external
        // reference it is deleted, which leads back to startSeidPatchProcedure. If it has one,
        // onCardFound is reported; with no applications the patch starts at once.
        dmController.checkSeid(session.getSeid()).retry(DM_OPS_RETRIES).subscribe(
                checkResp -> {
                    seidCheckResponse = checkResp;
                    List<SeidApplet> seidApplets = seidCheckResponse.getApplications();
                    if (seidApplets != null && !seidApplets.isEmpty()) {
                        // Only the first listed application is handled in each pass.
                        SeidApplet seidApplet = seidApplets.get(0);
                        dmController.getAppletSeDevice(session.getFbUserId(), session.getSeid(), true).retry(DM_OPS_RETRIES).subscribe(
                                appletSeDevice -> {
                                    if (appletSeDevice == null) {
                                        startAppDeleteProcedure(seidApplet.getAid(), seidApplet.getType());
                                    } else if (StringUtils.isEmpty(appletSeDevice.getExtReference())) {
                                        startAppDeleteProcedure(seidApplet.getAid(), seidApplet.getType());
                                    } else {
                                        session.setExistingApplet(appletSeDevice);
                                        callback.onCardFound();
                                    }
                                }, err -> {
                                    LogUtils.e(TAG, err.getMessage());
                                    callback.onInitError();
                                }
                        );
                    } else {
                        startSeidPatchProcedure();
                    }
                }, err -> {
                    LogUtils.e(TAG, "Failed to check SEID, " + err.getMessage());
                    callback.onInitError();
                }
        );
    }

    private void startSeidPatchProcedure() {
        // Fetches a patch script for the current SEID and runs its APDUs from index 0. The
        // response is kept for its id, and the script carries the SEID the device should report
        // afterwards. Unlike most device-management calls here, it is not retried.
        dmController.getSeidPatchScript(fbController.getFirebaseUserId(), session.getSeid()).subscribe(
                patchScriptResp -> {
                    LogUtils.i("Script for new SEID: " + patchScriptResp.getApduScript().getSeid());
                    seidPatchResponse = patchScriptResp;
                    seidPatchScript = seidPatchResponse.getApduScript();
                    currPatchApdu = 0;
                    TaskManager.getInstance().clear();
                    execSeidPatchApdu(seidPatchScript.getApdus().get(currPatchApdu), currPatchApdu);
                }, err -> {
                    LogUtils.e(TAG, "Failed retrieve SEID update script, " + err.getMessage());
                    callback.onInitError();
                }
        );
    }

    /**
     * Runs one patch APDU. A successful GET_SEID reply must match the script's new SEID, ignoring
     * case, or the procedure stops with onInitError. After the last APDU the update is confirmed,
     * and finishSeidPatchProcedure runs whether or not that confirmation succeeds.
     */
    private void execSeidPatchApdu(DmApdu apdu, int apduNmbr) {
        LogUtils.d(TAG, "Executing SEID update APDU #" + apduNmbr);
        Task<DmApduResp> task = new Task<DmApduResp>().setObservable(
                executeApduCommand(apdu, apduNmbr)
        ).setOnNext(
                apduResp -> {
                    if (apduResp.isSuccessful()) {
                        if ("GET_SEID".equalsIgnoreCase(apdu.getType())) {
                            if (!seidPatchScript.getSeid().equalsIgnoreCase(apduResp.getResponseData())) {
                                LogUtils.e(TAG, "SEID mismatch after update");
                                callback.onInitError();
                                return;
                            }
                        }
                    } else {
                        String err = "SEID update APDU failed with SW: " + apduResp.getStatusWord();
                        if (!apduResp.isContinueOnFailure()) {
                            LogUtils.e(TAG, err);
                            callback.onInitError();
                            return;
                        } else {
                            LogUtils.d(TAG, err + ", proceeding...");
                        }
                    }
                    if (currPatchApdu < seidPatchScript.getApdus().size() - 1) {
                        currPatchApdu++;
                        execSeidPatchApdu(seidPatchScript.getApdus().get(currPatchApdu), currPatchApdu);
                    } else {
                        // A failed confirmation is logged but not fatal: both branches continue
                        // with the new SEID.
                        dmController.confirmSeidUpdated(seidPatchResponse.getId()).subscribe(
                                confirmResponse -> {
                                    finishSeidPatchProcedure();
                                }, err -> {
                                    LogUtils.e(TAG, "Failed to confirm SEID update " + err.getMessage());
                                    finishSeidPatchProcedure();
                                }
                        );
                    }
                }
        ).setOnError(
                err -> {
                    LogUtils.e(TAG, "SEID update APDU failed: " + err.getMessage());
                    callback.onInitError();
                }
        );
        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Drops data looked up under the old SEID, including the session's existing applet, so the
     * registry check that follows starts fresh.
     */
    private void resetDeviceInfoAfterSeidPatch() {
        seidCheckResponse = null;
        seidPatchScript = null;
        currPatchApdu = 0;
        session.setExistingApplet(null);
        session.setSeidUpdateRequired(false);
    }

    private void finishSeidPatchProcedure() {
        // The new SEID must be copied before resetDeviceInfoAfterSeidPatch nulls seidPatchScript;
        // reversing the two calls would dereference null.
        session.setSeid(seidPatchScript.getSeid());
        resetDeviceInfoAfterSeidPatch();
        checkSeidRegistry();
    }

    private void checkSeidRegistry() {
        LogUtils.d(TAG, "Checking SEID registry...");
        // Looks up the current, possibly patched, SEID. A registered SEID goes on to check its
        // applications. An unregistered one is registered with the CASD and then moves straight to
        // the foreign-applet check with no applications lookup. Every failure ends in onInitError.
        dmController.checkSeid(session.getSeid()).retry(DM_OPS_RETRIES).subscribe(
                checkResp -> {
                    seidCheckResponse = checkResp;
                    if (seidCheckResponse.isSeidRegistered()) {
                        LogUtils.d(TAG, "SEID is already registered");
                        checkApplications();
                    } else {
                        LogUtils.d(TAG, "Registering SEID...");
                        dmController.registerSeid(session.getSeid(), session.getCasd()).retry(DM_OPS_RETRIES).subscribe(
                                response -> {
                                    checkForeignApplets();
                                }, err -> {
                                    LogUtils.e(TAG, "Device registration failed, " + err.getMessage());
                                    callback.onInitError();
                                }
                        );
                    }
                }, err -> {
                    LogUtils.e(TAG, "Failed to check SEID, " + err.getMessage());
                    callback.onInitError();
                }
        );
    }

    /**
     * Reads the seidCheckResponse just stored by checkSeidRegistry. An application with no SE
     * device record or no external reference is deleted, one with a reference is reported through
     * onCardFound, and no applications leads to checkForeignApplets.
     */
    private void checkApplications() {
        LogUtils.d(TAG, "Checking installed applications...");
        List<SeidApplet> seidApplets = seidCheckResponse.getApplications();
        if (seidApplets != null && !seidApplets.isEmpty()) {
            SeidApplet seidApplet = seidApplets.get(0);
            dmController.getAppletSeDevice(session.getFbUserId(), session.getSeid(), true).retry(DM_OPS_RETRIES).subscribe(
                    appletSeDevice -> {
                        if (appletSeDevice == null) {
                            startAppDeleteProcedure(seidApplet.getAid(), seidApplet.getType());
                        } else if (StringUtils.isEmpty(appletSeDevice.getExtReference())) {
                            startAppDeleteProcedure(seidApplet.getAid(), seidApplet.getType());
                        } else {
                            session.setExistingApplet(appletSeDevice);
                            callback.onCardFound();
                        }
                    }, err -> {
                        LogUtils.e(TAG, err.getMessage());
                        callback.onInitError();
                    }
            );
        } else {
            checkForeignApplets();
        }
    }


    //===================================================================================================== DELETE EXISTING CARD


    @Override
    public void deleteExistingCard() {
        LogUtils.d(TAG, "Checking existing CP token...");
        // Needs the session's existing applet, which is set only just before onCardFound. The CP
        // token behind its external reference is terminated unless CP already reports it as
        // DELETED. In both cases the applet is then removed from the device, using its subtype as
        // the script type.
        SeApplet existingApplet = session.getExistingApplet();
        cpController.getTokenStatus(session.getFbToken(), session.getCpUserId(), session.getExistingApplet().getExtReference())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                tokenStatusResp -> {
                    // DELETED is compared ignoring case; any other status, including an unknown
                    // one, terminates the token first.
                    if ("DELETED".equalsIgnoreCase(tokenStatusResp.getStatus())) {
                        startAppDeleteProcedure(existingApplet.getAid(), existingApplet.getSubtype());
                    } else {
                        LogUtils.d(TAG, "Deleting existing CP token...");
                        cpController.terminateToken(session.getFbToken(), session.getCpUserId(), existingApplet.getExtReference())
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        response -> {
                                            startAppDeleteProcedure(existingApplet.getAid(), existingApplet.getSubtype());
                                        }, err -> {
                                            LogUtils.e(TAG, err.getMessage());
                                            callback.onInitError();
                                        }
                                );
                    }
                }, err -> {
                    LogUtils.e(TAG, err.getMessage());
                    callback.onInitError();
                }
        );
    }

    /**
     * Stores the AID in the session so that checkForeignApplets can tell the instance has already
     * been handled, then fetches a delete script for this type and AID and runs it.
     */
    private void startAppDeleteProcedure(String appId, String appType) {
        LogUtils.i(TAG, "Starting app delete procedure...");
        session.setDeleteAppletAid(appId);
        dmController.getDeleteScript(appType, appId).retry(DM_OPS_RETRIES).subscribe(
                deleteScriptResp -> executeAppDeleteScript(deleteScriptResp),
                err -> {
                    LogUtils.e(TAG, err.getMessage());
                    callback.onInitError();
                }
        );
    }

    private void executeAppDeleteScript(DmScript appDeleteScript) {
        LogUtils.i(TAG, "Preparing app delete script...");
        // Starts the delete loop at index 0 after clearing queued tasks, in the same way as the
        // boarding loop.
        this.appDeleteScript = appDeleteScript;
        currAppDeleteApdu = 0;
        TaskManager.getInstance().clear();
        execDeleteApdu(this.appDeleteScript.getApdus().get(currAppDeleteApdu), currAppDeleteApdu);
    }

    /**
     * Same one-at-a-time loop as boarding but without parsing replies. After the last APDU the
     * applet is deregistered using the script's own app id, not the id given to
     * startAppDeleteProcedure.
     */
    private void execDeleteApdu(DmApdu apdu, int apduNmbr) {
        LogUtils.d(TAG, "Executing delete APDU #" + apduNmbr);
        Task<DmApduResp> task = new Task<DmApduResp>().setObservable(
                executeApduCommand(apdu, apduNmbr)
        ).setOnNext(
                apduResp -> {
                    if (!apduResp.isSuccessful()) {
                        String err = "Delete APDU failed with SW: " + apduResp.getStatusWord();
                        if (!apduResp.isContinueOnFailure()) {
                            LogUtils.e(TAG, err);
                            callback.onInitError();
                            return;
                        } else {
                            LogUtils.d(TAG, err + ", proceeding...");
                        }
                    }
                    if (currAppDeleteApdu < appDeleteScript.getApdus().size() - 1) {
                        currAppDeleteApdu++;
                        execDeleteApdu(appDeleteScript.getApdus().get(currAppDeleteApdu), currAppDeleteApdu);
                    } else {
                        deregisterApplication(session.getSeid(), appDeleteScript.getAppId());
                    }
                }
        ).setOnError(
                err -> {
                    LogUtils.e(TAG, "Delete APDU failed: " + err.getMessage());
                    callback.onInitError();
                }
        );
        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Removes the applet from the SEID registry and only then, on success, from the user's SE
     * device record.
     */
    private void deregisterApplication(String seid, String appId) {
        LogUtils.i(TAG, "Starting app deregistration procedure...");
        dmController.deregisterAppletSeid(seid, appId).retry(DM_OPS_RETRIES).subscribe(
                response -> deregisterAppletSeDevice(seid, appId),
                err -> {
                    LogUtils.e(TAG, err.getMessage());
                    callback.onInitError();
                }
        );
    }

    private void deregisterAppletSeDevice(String seid, String appId) {
        LogUtils.i(TAG, "Starting SE device applet deregistration...");
        dmController.deregisterAppletSeDevice(session.getFbUserId(), seid, appId).retry(DM_OPS_RETRIES).subscribe(
                response -> {
                    // After deletion the flow returns to where it came from: the patch path
                    // resumes patching and the normal path goes on to the foreign-applet check.
                    if (session.isSeidUpdateRequired()) {
                        startSeidPatchProcedure();
                    } else {
                        checkForeignApplets();
                    }
                }, err -> {
                    LogUtils.e(TAG, err.getMessage());
                    callback.onInitError();
                }
        );
    }

    /**
     * Last step of initialization. If boarding recorded an MC or MS instance that is not the
     * applet just deleted, a delete script for it is run; otherwise initialization ends with
     * onDeviceInitialized. MC takes precedence in the selection, though boarding never records
     * both.
     */
    private void checkForeignApplets() {
        LogUtils.i(TAG, "Checking foreign (out-of-system) MC/MS applets...");
        boolean mcPresent = !StringUtils.isEmpty(session.getExistingMcInstance());
        boolean msPresent = !StringUtils.isEmpty(session.getExistingMsInstance());
        String aid = mcPresent ? session.getExistingMcInstance() : session.getExistingMsInstance();
        if (!mcPresent && !msPresent) {
            LogUtils.i(TAG, "No foreign MC/MS applets found, proceeding...");
            callback.onDeviceInitialized();
        } else if (session.getDeleteAppletAid() != null && session.getDeleteAppletAid().contains(aid)) {
            LogUtils.i(TAG, "MC/MS instance found, but it's already been handled");
            callback.onDeviceInitialized();
        } else {
            // App id is built from the credential type prefix, the instance's last character and the instance AID
            if (mcPresent) {
                LogUtils.i(TAG, "Foreign MC instance found, processing...");
                // For example, an instance ending in '7' gives the prefix, then '7', a dash and
                // the whole instance AID.
                aid = "A00000000453534" + aid.charAt(aid.length() - 1) + "-" + aid;
                startPreInstAppDeleteProcedure(aid, DmUtils.getMcFullType());
            } else {
                LogUtils.i(TAG, "Foreign MS instance found, processing...");
                aid = "A00000000453535" + aid.charAt(aid.length() - 1) + "-" + aid;
                startPreInstAppDeleteProcedure(aid, DmUtils.getMsFullType());
            }
        }
    }

    /**
     * Unlike startAppDeleteProcedure, the AID is not stored in the session and no deregistration
     * follows.
     */
    private void startPreInstAppDeleteProcedure(String appId, String appType) {
        LogUtils.i(TAG, "Starting preinstalled applet delete procedure...");
        dmController.getDeleteScript(appType, appId).retry(DM_OPS_RETRIES).subscribe(
                deleteScriptResp -> executePreInstDeleteScript(deleteScriptResp),
                err -> {
                    LogUtils.e(TAG, err.getMessage());
                    callback.onInitError();
                }
        );
    }

    private void executePreInstDeleteScript(DmScript appDeleteScript) {
        LogUtils.i(TAG, "Preparing preinstalled applet delete script...");
        this.preinstDeleteScript = appDeleteScript;
        currPreinstDeleteApdu = 0;
        TaskManager.getInstance().clear();
        execPreinstDeleteApdu(this.preinstDeleteScript.getApdus().get(currPreinstDeleteApdu), currPreinstDeleteApdu);
    }

    /**
     * Same loop again; once the last APDU is handled, initialization ends with
     * onDeviceInitialized.
     */
    private void execPreinstDeleteApdu(DmApdu apdu, int apduNmbr) {
        LogUtils.d(TAG, "Executing preinstalled delete APDU #" + apduNmbr);
        Task<DmApduResp> task = new Task<DmApduResp>().setObservable(
                executeApduCommand(apdu, apduNmbr)
        ).setOnNext(
                apduResp -> {
                    if (!apduResp.isSuccessful()) {
                        String err = "Delete APDU failed with SW: " + apduResp.getStatusWord();
                        if (!apduResp.isContinueOnFailure()) {
                            LogUtils.e(TAG, err);
                            callback.onInitError();
                            return;
                        } else {
                            LogUtils.d(TAG, err + ", proceeding...");
                        }
                    }
                    if (currPreinstDeleteApdu < preinstDeleteScript.getApdus().size() - 1) {
                        currPreinstDeleteApdu++;
                        execPreinstDeleteApdu(preinstDeleteScript.getApdus().get(currPreinstDeleteApdu), currPreinstDeleteApdu);
                    } else {
                        callback.onDeviceInitialized();
                    }
                }
        ).setOnError(
                err -> {
                    LogUtils.e(TAG, "Delete APDU failed: " + err.getMessage());
                    callback.onInitError();
                }
        );
        TaskManager.getInstance().enqueueTask(task);
    }


    //===================================================================================================== CARD CREATION


    @Override
    public void createCard() {
        // Branches on the card scheme. VISA runs the CP eligibility check first and installs
        // afterwards. MASTERCARD and MAESTRO set a fixed subtype, install first and run
        // eligibility after registration, because their request needs install-script data. Any
        // other scheme does nothing, and no callback fires.
        if (session.getNewCardInfo().getScheme() == CardScheme.VISA) {
            LogUtils.d(TAG, "createCard, checking eligibility...");
            checkEligibility();
        } else if (session.getNewCardInfo().getScheme() == CardScheme.MASTERCARD) {
            LogUtils.d(TAG, "createCard, executing DSEM scripts...");
            session.setCardSubtype("credit");
            startAppInstallProcedure();
        } else if (session.getNewCardInfo().getScheme() == CardScheme.MAESTRO) {
            LogUtils.d(TAG, "createCard, executing DSEM scripts...");
            session.setCardSubtype("debit");
            startAppInstallProcedure();
        }
    }

    /**
     * Builds the eligibility request for the scheme, returning null for an unsupported scheme or
     * when building throws, for example while installScript is still null. For MASTERCARD and
     * MAESTRO the SSD block joins install-script fields with the CASD and the stored DSEM response
     * prefixed by getObkgPrefix().
     */
    private EligibilityCheckRequest prepEligibilityCheckRequest() {
        EligibilityCheckRequest request;
        try {
            CardScheme scheme = session.getNewCardInfo().getScheme();
            if (scheme == CardScheme.VISA) {
                request = EligibilityCheckRequest.Builder.builder()
                        .plainFundingAccountDataVts(CpUtils.getPfaDataVts(session.getNewCardInfo()))
                        .paymentScheme("VISA")
                        .consumerEntryMode("KEYENTERED")
                        .panSource("MANUAL")
                        .deviceId(session.getCpHostDevice().getCpDeviceId())
                        .paymentDeviceData(CpUtils.getPdd(session.getSeDevice(), session.getSeid()))
                        .consumerLanguage(session.getNewCardInfo().getLanguageExt())
                        .build();
                return request;
            } if (scheme == CardScheme.MASTERCARD || scheme == CardScheme.MAESTRO) {
                SsdData ssdData = SsdData.Builder.builder()
                        .apKeyId(installScript.getApKeyId())
                        .ssdAid(installScript.getSsdAid())
                        .appletInstanceAids(installScript.getAppletInstanceAids())
                        .casdCert(session.getCasd())
                        .keyVersionNumber(installScript.getKeyVersionNumber())
                        .obkgResponse(installScript.getObkgPrefix() + session.getDsemSpecialResponse())
                        .appletVersion(installScript.getAppletVersion())
                        .sequenceCounter(installScript.getSequenceCounter())
                        .build();
                request = EligibilityCheckRequest.Builder.builder()
                        .plainFundingAccountDataMdes(CpUtils.getPfaDataMdes(session.getNewCardInfo()))
                        .paymentScheme("MASTERCARD")
                        .deviceId(session.getCpHostDevice().getCpDeviceId())
                        .paymentDeviceData(CpUtils.getPdd(session.getSeDevice(), session.getSeid()))
                        .ssdData(ssdData)
                        .consumerLanguage(session.getNewCardInfo().getLanguageExt())
                        .build();
                return request;
            } else {
                LogUtils.e("Unsupported card type");
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("Failed to construct eligibility check request" + e.getMessage());
            return null;
        }
    }

    private void checkEligibility() {
        LogUtils.i(TAG, "Checking eligibility...");
        EligibilityCheckRequest request = prepEligibilityCheckRequest();
        // A null request and a failed call both go through handleCardError with no reason text.
        if (request == null) {
            handleCardError(null);
            return;
        }
        cpController.checkEligibility(session.getFbToken(), session.getCpUserId(), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                eligibilityCheckResponse -> checkEligibilityResponse(eligibilityCheckResponse),
                err -> {
                    LogUtils.e(TAG, "Eligibility check failed, " + err.getMessage());
                    handleCardError(null);
                }
        );
    }

    /**
     * Accepts only an eligibility result of "true", ignoring case, and a non-empty token id. The
     * token id is stored before the checks that follow, so any later failure makes handleCardError
     * terminate it. VISA then resolves the subtype from the applet instance AIDs; MASTERCARD and
     * MAESTRO are already installed and finish with onCardCreated.
     */
    private void checkEligibilityResponse(EligibilityCheckResponse response) {
        if (!"true".equalsIgnoreCase(response.getEligibilityResult())) {
            LogUtils.e(TAG, "Card is not eligible, " + response.getNotEligibleReasons());
            handleCardError("NOT_ELIGIBLE");
            return;
        }
        if (StringUtils.isEmpty(response.getTokenId())) {
            LogUtils.e(TAG, "Token ID is missing/empty");
            handleCardError(null);
            return;
        }
        session.setTermsUrl(response.getTcResourceUrl());
        session.setTokenId(response.getTokenId());
        CardScheme scheme = session.getNewCardInfo().getScheme();
        if (scheme == CardScheme.VISA) {
            List<AppletInstanceAid> appletInstanceAids = response.getAppletInstanceAids();
            if (appletInstanceAids == null || appletInstanceAids.isEmpty()) {
                LogUtils.e(TAG, "appletInstanceAids is missing");
                handleCardError(null);
                return;
            }
            // Joins the AIDs with dashes, so ["A1","B2","C3"] gives "A1-B2-C3" and a single AID
            // gets no dash.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < appletInstanceAids.size(); i++) {
                sb.append(appletInstanceAids.get(i).getAid());
                if (i != appletInstanceAids.size() - 1) {
                    sb.append("-");
                }
            }
            String cardAids = sb.toString();
            dmController.getCardSubtype(cardAids).retry(DM_OPS_RETRIES).subscribe(
                    cardSubtype -> {
                        session.setCardSubtype(cardSubtype);
                        LogUtils.d(TAG, "Card subtype has been determined: " + cardSubtype);
                        // The response is stored only once the subtype is known, just before
                        // installation starts.
                        eligCheckResponse = response;
                        startAppInstallProcedure();
                    }, err -> {
                        LogUtils.e(TAG, "Failed to determine card subtype, " + err.getMessage());
                        handleCardError(null);
                    }
            );
        } else if (scheme == CardScheme.MASTERCARD || scheme == CardScheme.MAESTRO) {
            eligCheckResponse = response;
            callback.onCardCreated();
        }
    }

    private void startAppInstallProcedure() {
        LogUtils.i(TAG, "Starting app install procedure...");
        // The install script depends on the card identifier, the script revision read during
        // boarding and the package flag set during boarding, so boarding must have run for this
        // session.
        dmController.getInstallScript(session.getCardIdentifier(), session.getScriptRevision(), session.isPkgInstallRequired()).retry(DM_OPS_RETRIES).subscribe(
                installScriptResp -> executeAppInstallScript(installScriptResp),
                err -> {
                    LogUtils.e(TAG, err.getMessage());
                    handleCardError(null);
                }
        );
    }

    private void executeAppInstallScript(DmScript appInstallScript) {
        LogUtils.i(TAG, "Preparing install script...");
        // installScript stays set after installation, because registration, provisioning and the
        // final card all read its app id and key data.
        this.installScript = appInstallScript;
        currInstallApdu = 0;
        TaskManager.getInstance().clear();
        execInstallApdu(this.installScript.getApdus().get(currInstallApdu), currInstallApdu);
    }

    /**
     * Same one-at-a-time loop, but errors go to handleCardError. After the last APDU the applet is
     * registered against the SEID with the script's app id and type identifier.
     */
    private void execInstallApdu(DmApdu apdu, int apduNmbr) {
        LogUtils.d(TAG, "Executing Install/DSEM APDU #" + apduNmbr);
        Task<DmApduResp> task = new Task<DmApduResp>().setObservable(
                executeApduCommand(apdu, apduNmbr)
        ).setOnNext(
                apduResp -> {
                    if (!apduResp.isSuccessful()) {
                        String err = "Install/DSEM APDU failed with SW: " + apduResp.getStatusWord();
                        if (!apduResp.isContinueOnFailure()) {
                            LogUtils.e(TAG, err);
                            handleCardError(null);
                            return;
                        } else {
                            LogUtils.w(TAG, err + ", proceeding...");
                        }
                    }
                    // Replies to RGK and OBKG_RESPONSE APDUs, data plus status word, become the
                    // DSEM special response. It is later sent as rgk in VISA provisioning or
                    // inside the OBKG response for MASTERCARD and MAESTRO eligibility, and it is
                    // kept even when a continue-on-failure APDU failed.
                    if ("RGK".equalsIgnoreCase(apdu.getType()) || "OBKG_RESPONSE".equalsIgnoreCase(apdu.getType())) {
                        session.setDsemSpecialResponse(apduResp.getResponseData() + apduResp.getStatusWord());
                    }
                    if (currInstallApdu < installScript.getApdus().size() - 1) {
                        currInstallApdu++;
                        execInstallApdu(installScript.getApdus().get(currInstallApdu), currInstallApdu);
                    } else {
                        registerApplication(session.getSeid(), installScript.getAppId(), installScript.getTypeIdentifier());
                    }
                }
        ).setOnError(
                err -> {
                    LogUtils.e(TAG, "Install/DSEM APDU failed: " + err.getMessage());
                    handleCardError(null);
                }
        );
        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Terminates the eligibility token if one exists, retrying once, and reports onCardError
     * either way, so the termination result never changes what the callback receives. A null or
     * empty reason becomes "".
     */
    private void handleCardError(String error) {
        if (!StringUtils.isEmpty(session.getTokenId())) {
            LogUtils.i("Terminating token...");
            cpController.terminateToken(session.getFbToken(), session.getCpUserId(), session.getTokenId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(CP_TERMINATE_TOKEN_RETRIES).subscribe(
                    success -> {
                        callback.onCardError(StringUtils.isEmpty(error) ? "" : error);
                    }, err -> {
                        LogUtils.e( "Failed to terminate token");
                        callback.onCardError(StringUtils.isEmpty(error) ? "" : error);
                    }
            );
        } else {
            callback.onCardError(StringUtils.isEmpty(error) ? "" : error);
        }
    }

    /**
     * First of three registrations, run in order: the applet against the SEID, then the SE device,
     * then the SE device applet.
     */
    private void registerApplication(String seid, String appId, String typeId) {
        LogUtils.i(TAG, "Starting app registration procedure (S)...");
        dmController.registerAppletSeid(seid, appId, typeId).retry(DM_OPS_RETRIES).subscribe(
                response -> registerSeDevice(),
                err -> {
                    LogUtils.e(TAG, err.getMessage());
                    handleCardError(null);
                }
        );
    }

    /**
     * Registers the device under the current SEID. If the session's device carried a SEID that
     * DmUtils marks as temporary, that record is deregistered in the same chain; otherwise the
     * flatMap just emits true. retry wraps the whole chain, so a failed deregistration repeats the
     * registration as well.
     */
    private void registerSeDevice() {
        LogUtils.i(TAG, "Starting SE device registration...");
        SeDevice seDevice = SeDevice.from(session.getSeDevice());
        seDevice.setSeid(session.getSeid());
        dmController.registerSeDevice(session.getFbUserId(), seDevice).flatMap(
                success -> {
                    String tmpSeid = session.getSeDevice().getSeid();
                    if (StringUtils.isEmpty(tmpSeid) || !DmUtils.isTempDevice(tmpSeid)) {
                        return Observable.just(true);
                    }
                    LogUtils.i(TAG, "Deregistering temp device...");
                    return dmController.deregisterSeDevice(session.getFbUserId(), tmpSeid);
                }
        ).retry(DM_OPS_RETRIES).subscribe(
                success -> registerAppletSeDevice(),
                err -> {
                    LogUtils.e(TAG, err.getMessage());
                    handleCardError(null);
                }
        );
    }

    /**
     * Records the applet as PAYMENT, with the card identifier as subtype and the install script's
     * app id as AID. Success ends VISA creation with onCardCreated, while MASTERCARD and MAESTRO
     * only now run eligibility.
     */
    private void registerAppletSeDevice() {
        LogUtils.i(TAG, "Starting SE device applet registration...");
        SeApplet seApplet = new SeApplet();
        seApplet.setType("PAYMENT");
        seApplet.setSubtype(session.getCardIdentifier());
        seApplet.setAid(installScript.getAppId());
        seApplet.setNickname(session.getNewCardInfo().getNickname());
        dmController.registerAppletSeDevice(session.getFbUserId(), session.getSeid(), seApplet).retry(DM_OPS_RETRIES).subscribe(
                success -> {
                    CardScheme scheme = session.getNewCardInfo().getScheme();
                    if (scheme == CardScheme.VISA) {
                        callback.onCardCreated();
                    } else if (scheme == CardScheme.MASTERCARD || scheme == CardScheme.MAESTRO) {
                        checkEligibility();
                    }
                }, err -> {
                    LogUtils.e(TAG, err.getMessage());
                    handleCardError(null);
                }
        );
    }


    //===================================================================================================== PROVISIONING


    @Override
    public void startProvisioning(long termsTimestamp) {
        LogUtils.i(TAG, "Starting provisioning...");
        // The terms timestamp must be positive. It is converted with CpUtils.getEpochTimestamp and
        // sent as the time the terms were accepted.
        if (termsTimestamp <= 0) {
            LogUtils.e("Failed to generate T&C timestamp");
            handleProvisioningError(null);
            return;
        }
        session.setTermsTimestamp(CpUtils.getEpochTimestamp(termsTimestamp));
        // The Firebase user supplies the email for the risk data. A null user stops provisioning
        // through handleProvisioningError, which also terminates the token.
        if (fbController.getFirebaseUser() == null) {
            LogUtils.e( "Failed to retrieve firebase user");
            handleProvisioningError(null);
            return;
        }
        // Account and device scores are fixed at 3 and the location and phone fields are empty;
        // only the email and CVV2 change between requests.
        RiskData riskData = RiskData.Builder.builder().email(fbController.getFirebaseUser().getEmail())
                .locationSource("").location("").mobileNumberSuffix("")
                .cvv2(session.getNewCardInfo().getSecurityCode())
                .accountScore(Constants.ACCOUNT_SCORE_UNKNOWN).deviceScore(Constants.DEVICE_SCORE_UNKNOWN).build();

        // SSD data is sent here only for VISA, with the DSEM response as rgk. MASTERCARD and
        // MAESTRO sent theirs with the eligibility request, so ssdData stays null for them.
        SsdData ssdData = null;
        if (session.getNewCardInfo().getScheme() == CardScheme.VISA) {
            ssdData = SsdData.Builder.builder()
                    .apKeyId(installScript.getApKeyId())
                    .appletInstanceAids(installScript.getAppletInstanceAids())
                    .casdCert(session.getCasd())
                    .keyVersionNumber(installScript.getKeyVersionNumber())
                    .rgk(session.getDsemSpecialResponse())
                    .appletVersion(installScript.getAppletVersion())
                    .sequenceCounter(installScript.getSequenceCounter())
                    .build();
        }
        TokenizeRequest.Builder builder = TokenizeRequest.Builder.builder()
                .presentationType(CpUtils.getDefaultPresentationTypes())
                .deviceId(session.getCpHostDevice().getCpDeviceId()).riskData(riskData)
                .ssdData(ssdData).tcAcceptedTime(session.getTermsTimestamp()).tcResourceUrl(session.getTermsUrl());
        // APPROVED and REQUIRE_ADDITIONAL_AUTHENTICATION both run the returned scripts and differ
        // only in the additional-auth flag. DECLINED passes its decision text to the callback, and
        // any other decision or a failed call reports an empty reason.
        cpController.triggerProvisioning(session.getFbToken(), session.getCpUserId(), session.getTokenId(), builder.build())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            String decision = response.getDecision();
                            LogUtils.d(TAG, "Tokenize decision: " + decision);
                            if ("APPROVED".equalsIgnoreCase(decision)) {
                                tokenizeResponse = response;
                                session.setAdditionalAuthRequired(false);
                                LogUtils.d("productCategory: " + response.getTokenInfo().getProductCategory());

                                executeProvisioningScript(response.getApduScript());
                            } else if ("DECLINED".equalsIgnoreCase(decision)) {
                                handleProvisioningError(decision);
                            } else if ("REQUIRE_ADDITIONAL_AUTHENTICATION".equalsIgnoreCase(decision)) {
                                tokenizeResponse = response;
                                session.setAdditionalAuthRequired(true);
                                LogUtils.d("productCategory: " + response.getTokenInfo().getProductCategory());
                                executeProvisioningScript(response.getApduScript());
                            } else {
                                handleProvisioningError(null);
                            }
                        }, err -> {
                            LogUtils.e(TAG, err.getMessage());
                            handleProvisioningError(null);
                        }
                );
    }

    /**
     * Same pattern as handleCardError: terminate the token if one exists, retry once, then report
     * onProvisioningError with "" for a null reason, whatever the termination result.
     */
    private void handleProvisioningError(String error) {
        if (!StringUtils.isEmpty(session.getTokenId())) {
            LogUtils.i("Terminating token...");
            cpController.terminateToken(session.getFbToken(), session.getCpUserId(), session.getTokenId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(CP_TERMINATE_TOKEN_RETRIES).subscribe(
                    success -> {
                        callback.onProvisioningError(StringUtils.isEmpty(error) ? "" : error);
                    }, err -> {
                        LogUtils.e( "Failed to terminate token");
                        callback.onProvisioningError(StringUtils.isEmpty(error) ? "" : error);
                    }
            );
        } else {
            callback.onProvisioningError(StringUtils.isEmpty(error) ? "" : error);
        }
    }

    private void executeProvisioningScript(List<ApduScript> apduScripts) {
        LogUtils.i(TAG, "Preparing provisioning script...");
        if (apduScripts == null || apduScripts.isEmpty()) {
            LogUtils.e("Provisioning scripts are empty");
            handleProvisioningError(null);
            return;
        }
        // CpUtils converts the CP scripts into DmApdu lists, which the loop below walks from
        // script 0, APDU 0.
        provScripts = CpUtils.convertScripts(apduScripts);
        currProvScript = 0;
        currProvApdu = 0;
        for (int i = 0; i < apduScripts.size(); i++) {
            LogUtils.d(TAG, "Provisioning script #" + i + ": " + apduScripts.get(i).getApduCommands().size() + " APDUs");
        }
        LogUtils.d(TAG, "Executing provisioning script #" + currProvScript);
        TaskManager.getInstance().clear();
        execProvisioningApdu(provScripts.get(currProvScript).get(currProvApdu), currProvApdu);
    }

    /**
     * Unlike the other loops, any failing status word stops the run, regardless of
     * continue-on-failure. Failure and completion both go to confirmProvisioning, with ERROR or
     * SUCCESS stored in the session first.
     */
    private void execProvisioningApdu(DmApdu apdu, int apduNmbr) {
        LogUtils.d(TAG, "Executing provisioning APDU #" + apduNmbr + ", SCRIPT #" + currProvScript);
        Task<DmApduResp> task = new Task<DmApduResp>().setObservable(
                executeApduCommand(apdu, apduNmbr)
        ).setOnNext(
                apduResp -> {
                    if (!apduResp.isSuccessful()) {
                        String err = "Provisioning script APDU failed with SW: " + apduResp.getStatusWord();
                        LogUtils.e(TAG, err);
                        session.setProvisioningResult("ERROR");
                        confirmProvisioning();
                        return;
                    }
                    // Moves to the next APDU in the current script first, then to index 0 of the
                    // next script. With scripts of sizes 2 and 1, (0,1) is followed by (1,0), and
                    // after (1,0) the result becomes SUCCESS.
                    if (currProvApdu < provScripts.get(currProvScript).size() - 1) {
                        currProvApdu++;
                        execProvisioningApdu(provScripts.get(currProvScript).get(currProvApdu), currProvApdu);
                    } else if (currProvScript < provScripts.size() - 1) {
                        currProvScript++;
                        currProvApdu = 0;
                        LogUtils.d(TAG, "Executing provisioning script #" + currProvScript);
                        execProvisioningApdu(provScripts.get(currProvScript).get(currProvApdu), currProvApdu);
                    } else {
                        session.setProvisioningResult("SUCCESS");
                        confirmProvisioning();
                    }
                }
        ).setOnError(
                err -> {
                    LogUtils.e(TAG, String.format(Locale.US, "Provisioning APDU failed [SCRIPT#:%d, APDU#:%d]: %s", currProvScript, currProvApdu, err.getMessage()));
                    session.setProvisioningResult("ERROR");
                    confirmProvisioning();
                }
        );
        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Always reports the outcome to CP and adds INTERNAL_SERVICE_FAILURE for ERROR. Only a result
     * other than ERROR or empty, confirmed successfully, continues to registerToken. Any other
     * case goes to handleProvisioningError and terminates the token, even when the scripts
     * themselves succeeded.
     */
    private void confirmProvisioning() {
        LogUtils.i(TAG, "Confirming provisioning...");
        ConfirmProvisioningRequest request = new ConfirmProvisioningRequest();
        request.setResult(session.getProvisioningResult());
        if ("ERROR".equalsIgnoreCase(session.getProvisioningResult())) {
            request.setErrorCode("INTERNAL_SERVICE_FAILURE");
        }
        cpController.confirmProvisioning(session.getFbToken(), session.getCpUserId(), session.getTokenId(), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> {
                            String result = session.getProvisioningResult();
                            if (StringUtils.isEmpty(result) || "ERROR".equalsIgnoreCase(result)) {
                                handleProvisioningError(null);
                            } else {
                                registerToken();
                            }
                        }, err -> {
                            LogUtils.e(TAG, err.getMessage());
                            handleProvisioningError(null);
                        }
                );
    }

    private void registerToken() {
        LogUtils.i(TAG, "Registering token...");
        // Links the token to the SEID and the installed applet in device management, then checks
        // its status.
        dmController.registerToken(session.getFbUserId(), session.getSeid(), installScript.getAppId(), session.getTokenId()).retry(DM_OPS_RETRIES).subscribe(
                success -> getTokenStatus(),
                err -> {
                    LogUtils.e(TAG, "Failed to register token: " + err.getMessage());
                    handleProvisioningError(null);
                }
        );
    }

    /**
     * Undoes registerToken and reports onProvisioningError with no reason, whether or not
     * unregistering succeeds. The CP token is not terminated on this path.
     */
    private void unregisterTokenAndFail() {
        LogUtils.i(TAG, "Unregistering token...");
        dmController.unregisterToken(session.getFbUserId(), session.getSeid(), installScript.getAppId()).retry(DM_OPS_RETRIES).subscribe(
                success -> callback.onProvisioningError(""),
                err -> {
                    LogUtils.e(TAG, "Failed to unregister token: " + err.getMessage());
                    callback.onProvisioningError("");
                }
        );
    }

    private void getTokenStatus() {
        LogUtils.i(TAG, "Retrieving token status...");
        // Waits 3 seconds before asking. retry resubscribes through delaySubscription, so each of
        // up to three attempts waits again, 9 seconds of delay in total. ACTIVE and INACTIVE both
        // finish; any other status or a final error undoes the registration.
        cpController.getTokenStatus(session.getFbToken(), session.getCpUserId(), session.getTokenId())
                .delaySubscription(3, TimeUnit.SECONDS).retry(DM_OPS_RETRIES)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            LogUtils.d(TAG, "Token status: " + response.getStatus());
                            if ("ACTIVE".equalsIgnoreCase(response.getStatus())) {
                                prepareCardAndFinish("ACTIVE");
                            } else if ("INACTIVE".equalsIgnoreCase(response.getStatus())) {
                                prepareCardAndFinish("INACTIVE");
                            } else {
                                unregisterTokenAndFail();
                            }
                        }, err -> {
                    LogUtils.e(TAG, "Failed to retrieve token status: " + err.getMessage());
                    unregisterTokenAndFail();
                }
                );
    }

    /**
     * Builds the result card from session and install-script values, then CpUtils fills in the
     * tokenize response's metadata and token info.
     */
    private void prepareCardAndFinish(String status) {
        CardModel card = new CardModel();
        card.setId(session.getTokenId());
        card.setState(status);
        card.setDeviceId(session.getSeid());
        card.setAppId(installScript.getAppId());
        card.setPan(installScript.getAppId());
        card.setProvider("CP");
        card.setEmail(fbController.getFirebaseUser().getEmail());
        card.setDeviceName(session.getSeDevice().getName());
        card.setDeviceImageUrl(session.getSeDevice().getImage());
        CpUtils.fillCardData(tokenizeResponse.getCardMetaData(), tokenizeResponse.getTokenInfo(), card);

        // For example, additional auth required with status INACTIVE gives true. The same flag
        // with ACTIVE gives false, and so does INACTIVE without additional auth.
        boolean authReq = session.isAdditionalAuthRequired() && "INACTIVE".equalsIgnoreCase(status);
        session.setResultCard(card);

        // Reports the tokenization with the first 8 characters of the PAN and the upper-cased
        // manufacturer. The result is ignored: both branches deliver onDeviceProvisioned with the
        // same card.
        dmController.reportTokenization(
                session.getSeid(), "APP_CP", session.getSeDevice().getManufacturer().toUpperCase(),
                fbController.getFirebaseUserId(), session.getNewCardInfo().getPan().substring(0, 8), session.getSeDevice().getSku())
                .subscribe(
                        response -> {
                            callback.onDeviceProvisioned(card, authReq);
                        }, err -> {
                            callback.onDeviceProvisioned(card, authReq);
                        }
                );
    }


    //===================================================================================================== UTILITY

    @Override
    public void cancel() {

    }

    /**
     * Sends one APDU and follows GET RESPONSE or resend chaining until the reply is complete. The
     * full reply is split into response data and status word on a DmApduResp built from the
     * command. A null reply becomes an error, which reaches the task's onError.
     */
    private Observable<DmApduResp> executeApduCommand(DmApdu apdu, int idx) {
        byte[] command = apdu.getApduBytes();
        // Logs only the first 10 hex characters of the command, which is five bytes.
        LogUtils.i(TAG, String.format(Locale.US, "APDU-C [ID: %d, HDR: %s]", idx, (apdu.getApdu() == null ? null : (apdu.getApdu().length() > 10 ? apdu.getApdu().substring(0, 10) : apdu.getApdu()))));
        return sendApduToSeDevice(command).flatMap(
                hexResponse -> {
                    if (hexResponse != null) {

                        byte[] responseBytes = ByteUtils.hexStringToBytes(hexResponse);

                        Observable<byte[]> complexResponse = handleComplexApdu(command, responseBytes);
                        return complexResponse.flatMap(completeResponse -> {
                            String responseHex = ByteUtils.bytesToHexStringNs(completeResponse);
                            DmApduResp apduResp = new DmApduResp(apdu);
                            // The last 4 hex characters are the two status bytes, so "0A0B9000"
                            // gives SW "9000" and data "0A0B"; a reply of only a status word gives
                            // empty data.
                            apduResp.setStatusWord(responseHex.substring(responseHex.length() - 4));
                            apduResp.setResponseData(responseHex.substring(0, responseHex.length() - 4));
                            // LEN counts bytes including the status word, so 8 hex characters log
                            // as 4.
                            LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, SW: %s, LEN: %d]", idx, apduResp.getStatusWord(), responseHex.length() / 2));
                            LogUtils.d(TAG, String.format(Locale.US, "APDU-R DATA: %s", apduResp.getResponseData()));
                            return Observable.just(apduResp);
                        });
                    } else {
                        LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, NO RESPONSE/COMM.ERROR]", idx));
                        return Observable.error(new Exception("APDU#" + idx + " failed. No Response"));
                    }
                }
        );
    }

    /**
     * Same subscribe-then-send pattern as switchDeviceOn, but with a fresh listener for each
     * command, emitting the first non-null reply as hex text. The listener is removed when the
     * Observable unsubscribes, and results come back on the main thread via RxUtils.
     */
    private Observable<String> sendApduToSeDevice(byte[] command) {
        LogUtils.d(TAG, "BLE command: " + ByteUtils.bytesToHexStringNs(command));

        AtomicReference<Subscription> deviceSubscription = new AtomicReference<>();
        return Observable.<String>unsafeCreate(subscriber -> {
            deviceSubscription.set(subject.subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
                    subscriber.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.d(TAG, "BLE response: " + e.getMessage());
                    subscriber.onError(e);
                }

                @Override
                public void onNext(String response) {
                    LogUtils.d(TAG, "BLE response: " + response);
                    if (response == null) {
                        subscriber.onError(new IllegalArgumentException("No BLE response!"));
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            }));
            // Every observer on subject sees this reply, so a reply matches its command only while
            // this listener is the only one subscribed when the device answers.
            seDeviceController.sendApdu(command, subject::onNext);
        }).doOnUnsubscribe(() ->
                deviceSubscription.get().unsubscribe()
        ).compose(RxUtils.applySchedulersMainThread());
    }

    /**
     * Starts the accumulated data with the first reply minus its status word, lets
     * handleApduInChunks fetch the rest, and then appends the status word of the last reply
     * received. Expects at least two bytes: a 10-byte reply ending 61 20 starts with 8 data bytes
     * and ends as those 8, the fetched bytes and the final SW.
     */
    private Observable<byte[]> handleComplexApdu(byte[] command, byte[] response) {
        int responseDataLength = response.length - 2;
        byte[] responseData = new byte[responseDataLength];
        System.arraycopy(response, 0, responseData, 0, responseDataLength);
        return handleApduInChunks(command, response, responseData).flatMap(apduResponse -> {
            int apduRespDataLength = apduResponse.getResponseBytes().length;
            byte[] swBytes = new byte[2];
            System.arraycopy(apduResponse.getResponseBytes(), apduRespDataLength - 2, swBytes, 0, 2);
            return Observable.just(ByteUtils.concatTwoByteArrays(apduResponse.getCompleteResponse(), swBytes)
            );
        });
    }

    /**
     * Calls itself until a reply's status is not 61XX, 6CXX or 6310. Each new reply's data is
     * appended to completeResponse, and the last raw reply is returned with everything gathered.
     */
    private Observable<CombinedApduResponse> handleApduInChunks(byte[] command, byte[] response, byte[] completeResponse) {
        byte sw1 = ByteUtils.getSW1(response);
        byte sw2 = ByteUtils.getSW2(response);

        LogUtils.d(TAG, String.format("APDU-R chunk SW1: %02X", 0xFF & sw1));

        // 61XX and 6310: fetch the remaining data with GET RESPONSE; 6CXX: resend the command with Le = SW2
        if (response.length >= 2 && (sw1 == 0x61 || sw1 == 0x6C || sw1 == 0x63 && sw2 == 0x10)) {
            byte[] nextCommand;
            if (sw1 == 0x61) {
                // For example, SW 61 1A gives the command 00 C0 00 00 1A, which asks for 26 more
                // bytes.
                nextCommand = new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, sw2};
            } else if (sw1 == 0x63) {
                // An Le of 00 requests the maximum length.
                nextCommand = new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, 0x00};
            } else {
                // The caller's command array is changed in place and passed to the next call, so
                // any further 6CXX reply edits the same array.
                command[command.length - 1] = sw2;
                nextCommand = command;
            }
            return sendApduToSeDevice(nextCommand).flatMap(chunkResp -> {
                LogUtils.d(TAG, "APDU-R chunk: " + chunkResp);
                byte[] chunkRespArray = ByteUtils.hexStringToBytes(chunkResp);
                int chunkDataLen = chunkRespArray.length - 2;
                byte[] chunkData = new byte[chunkDataLen];
                System.arraycopy(chunkRespArray, 0, chunkData, 0, chunkDataLen);
                byte[] concatBytes = ByteUtils.concatTwoByteArrays(completeResponse, chunkData);
                // The new chunk's raw reply, not the first one, decides whether another round is
                // needed.
                return handleApduInChunks(command, chunkRespArray, concatBytes);
            });
        }
        return Observable.just(new CombinedApduResponse(response, completeResponse));
    }
}
