/*
 * Runs a factory reset of a secure element reached through a Bluetooth card reader. A reader code
 * is parsed and the reader is discovered. Once the reader connects, the device is switched on and
 * its SEID is read. A reset script is then fetched and its APDUs are sent one at a time as chained
 * TaskManager tasks. Backend cleanup follows: the CP token is terminated and the device record
 * deleted. When the SEID needs updating, a patch script is run and confirmed before the reader is
 * disconnected and completion is reported. All reader replies flow through one shared subject, so
 * only one command may be outstanding at a time.
 */
package com.garvavel.screens.device_reset;

import android.content.Context;

import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.DmApdu;
import com.garvavel.controllers.dm.models.DmApduResp;
import com.garvavel.controllers.dm.models.DmScript;
import com.garvavel.controllers.dm.models.SeidPatchResponse;
import com.garvavel.controllers.se.ACSReaderController;
import com.garvavel.controllers.se.ReaderControllerBT;
import com.garvavel.controllers.se.ReaderControllerBTCallback;
import com.garvavel.models.CombinedApduResponse;
import com.garvavel.rx.RxUtils;
import com.garvavel.rx.TaskManager;
import com.garvavel.rx.model.Task;
import com.garvavel.utils.ByteUtils;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as the reader controller's callback, so the reader's connection events enter the
 * reset flow through the overrides below.
 */
public class ResetDeviceControllerBt implements ReaderControllerBTCallback {
    private static final String TAG = ResetDeviceControllerBt.class.getSimpleName();
    /**
     * Shared channel for every reader reply: the reader is given its onNext as the reply handler,
     * and each send subscribes a one-shot listener to it. Because a PublishSubject delivers to all
     * current listeners, overlapping commands would each see the other's reply.
     */
    private final PublishSubject<String> pubSubject = PublishSubject.create();

    private DeviceMgmtController dmController;
    private TaldeLiaController cpController;
    private FirebaseController fbController;
    /**
     * Holds the network-call subscriptions. abort and finishReset unsubscribe it, and a
     * CompositeSubscription that is already unsubscribed unsubscribes anything added later at
     * once.
     */
    private CompositeSubscription subscription;

    /**
     * Kept so that finishSeidPatchProcedure can confirm the update by its id.
     */
    private SeidPatchResponse seidPatchResponse;

    private ResetDeviceCallback resetCallback;
    private ReaderControllerBT readerControllerBt;

    /**
     * Upper-case hex SEID with the status word stripped; it is the key for the applet lookup,
     * device deletion and SEID patch requests.
     */
    private String seid;

    /**
     * Name part of the reader code, passed to the callback on connection failures; it stays null
     * until discoverReader accepts a code.
     */
    private String readerName;

    /**
     * Set once a SEID reply ending in 9000 arrives, so a later connection skips the SEID read;
     * abort and finishReset clear it.
     */
    private boolean deviceConnected;
    /**
     * When true, failures of the reset script fall through to cleanup and the SEID patch instead
     * of being reported as errors.
     */
    private boolean seidUpdateRequired;

    private List<DmApdu> resetScript;
    /**
     * Index of the reset APDU in flight; it advances only after the previous APDU's reply, which
     * keeps the commands strictly sequential.
     */
    private int currResetApdu;

    /**
     * Same role as currResetApdu, for the SEID patch script.
     */
    private int currPatchApdu;
    private DmScript seidPatchScript;

    /**
     * Builds the reader controller with this instance as its callback; the three backend
     * controllers are shared singletons.
     */
    public ResetDeviceControllerBt(ResetDeviceCallback callback) {
        Context activityContext = App.getComponent().context();
        subscription = new CompositeSubscription();

        resetCallback = callback;
        readerControllerBt = new ACSReaderController(activityContext, this);

        dmController = DeviceMgmtController.getInstance();
        cpController = TaldeLiaController.getInstance();
        fbController = FirebaseController.getInstance();
    }

    @Override
    public void onConnectionSucceed() {
        // A reader link is up, so the next step is reading the SEID, or rerunning the script if
        // the SEID is already known.
        connectToSeDevice();
    }

    @Override
    public void onConnectionFailed() {
        resetCallback.onConnectionFailed(readerName);
    }

    @Override
    public void onDeviceUnreachable() {
        // Also reached when switching the device on or reading the SEID fails.
        resetCallback.onSeDeviceConnectionFailed(readerName);
    }

    @Override
    public void onDisconnect() {
        // Nothing to do
    }

    @Override
    public void sendMessage(String s) {
        LogUtils.i(TAG, "Reader message: " + s);
    }

    public void discoverReader(String readerCode) {
        LogUtils.i(TAG, "Discover reader device");
        if (readerCode.contains("@@")) {
            String[] readerDetails = readerCode.split("@@");
            if (readerDetails.length == 2) {
                readerName = readerDetails[0];
                String readerMac = readerDetails[1];
                readerControllerBt.discoverReader(readerMac);
            } else {
                resetCallback.onError("Cannot parse reader address");
            }
        } else {
            resetCallback.onError("Cannot parse reader address");
        }
    }

    private void connectToSeDevice() {
        LogUtils.i(TAG, "Connect to SE Device");
        // On a repeat call after a valid SEID read, the queue is cleared and only the reset script
        // is fetched again.
        if (!deviceConnected) {
            // Drops queued tasks so the switch-on and SEID read become the next commands sent.
            TaskManager.getInstance().clear();
            if (readerControllerBt != null) {
                seid = null;
                //Trigger task to get seId of device
                Task getSeIdTask = new Task<String>()
                        .setObservable(switchDeviceOn().flatMap(s -> sendApduToSeDevice(Constants.GET_SEID_APDU)))
                        .setOnNext(s -> {
                            // The reply is hex ending in status word 9000; for example,
                            // "0123ab9000" yields SEID "0123AB". A bare "9000" leaves an empty
                            // SEID, which is reported as invalid.
                            if (s != null && s.endsWith("9000")) {
                                deviceConnected = true;
                                seid = s.substring(0, s.length() - 4).toUpperCase();
                                if (StringUtils.isEmpty(seid)) {
                                    resetCallback.onError("Invalid device ID");
                                } else {
                                    LogUtils.i(TAG, "SEID: " + seid);
                                    resetCallback.onSeDeviceConnected();
                                    // Must be decided before the reset starts, because every
                                    // failure branch of the reset consults it.
                                    seidUpdateRequired = DmUtils.requiresSeidUpdate(seid);
                                    getResetScriptAndExecute();
                                }
                            } else {
                                resetCallback.onError("Failed to retrieve device ID");
                            }
                        })
                        .setOnError(e -> {
                            LogUtils.e(TAG, e.getMessage());
                            onDeviceUnreachable();
                        });

                TaskManager.getInstance().enqueueTask(getSeIdTask);
            } else {
                deviceConnected = false;
                LogUtils.i(TAG, "Cannot connect. Reader controller is not assigned");
                onConnectionFailed();
            }
        } else {
            TaskManager.getInstance().clear();
            getResetScriptAndExecute();
        }
    }

    /**
     * Adapts the reader's callback-style switchOn into an Observable that emits the first reply
     * and completes, or errors on a null reply. The listener is subscribed before switchOn is
     * called so that a fast reply is not missed. The AtomicReference lets doOnUnsubscribe remove
     * the listener created inside the lambda.
     */
    private Observable<String> switchDeviceOn() {
        LogUtils.i(TAG, "Switch device on");
        AtomicReference<Subscription> subscriptionReference = new AtomicReference<>();

        return Observable.<String>unsafeCreate(subscriber -> {

            // Same single-shot pattern as sendApduToSeDevice: the first non-null reply on
            // pubSubject completes the switch-on, and a null reply is turned into an error.
            Subscription switchSubscription = pubSubject.subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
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
                    if (response == null) {
                        subscriber.onError(new IllegalArgumentException("No BLE response"));
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            });

            // Stored so that the listener is dropped from pubSubject when the returned Observable
            // is unsubscribed.
            subscriptionReference.set(switchSubscription);

            // The reader's reply is pushed into pubSubject, where the listener above picks it up.
            readerControllerBt.switchOn(pubSubject::onNext);

        }).doOnUnsubscribe(() -> subscriptionReference.get().unsubscribe())
                .compose(RxUtils.applySchedulersExecutorThread());
    }

    /**
     * Stops the reader, cancels pending network calls and queued tasks, and clears
     * deviceConnected.
     */
    public void abort() {
        readerControllerBt.abort();
        deviceConnected = false;

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
            subscription.unsubscribe();
        }
        TaskManager.getInstance().clear();
    }

    /**
     * Fetches the reset script, retrying the request up to two more times, then starts the APDU
     * chain at index 0. A failed fetch ends the reset with an error unless a SEID update is
     * pending, in which case cleanup still runs.
     */
    private void getResetScriptAndExecute() {
        subscription.add(dmController.getFactoryResetScript()
                .retry(2)
                .subscribe(factoryResetScript -> {
                    resetScript = factoryResetScript.getApdus();
                    // Resets the index so that a rerun starts from the first APDU.
                    currResetApdu = 0;
                    scheduleResetScriptApdu(resetScript.get(currResetApdu), currResetApdu);
                }, throwable -> {
                    LogUtils.e(TAG, "Failed to retrieve device reset script");
                    if (seidUpdateRequired) {
                        checkAndResetTaldeLia();
                    } else {
                        resetCallback.onError("Failed to retrieve device reset script");
                    }
                }));
    }

    /**
     * Queues one reset APDU; its success handler queues the next one, so the script runs as a
     * chain of tasks rather than a loop. A failing status word stops the chain unless that APDU is
     * flagged continue-on-failure.
     */
    private void scheduleResetScriptApdu(final DmApdu apdu, final int id) {
        Task resetApduTask = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {
                    if (!resp.isSuccessful()) {
                        final String errMessage = "Device reset APDU failed with SW: " + resp.getStatusWord();
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, errMessage);
                            if (seidUpdateRequired) {
                                checkAndResetTaldeLia();
                            } else {
                                // Reported to the callback with a null message.
                                resetCallback.onError(null);
                            }
                            return;
                        } else {
                            LogUtils.d(TAG, errMessage + ", proceeding...");
                        }
                    }

                    // With three APDUs, indexes 0, 1 and 2 run in turn; after index 2 replies,
                    // cleanup begins.
                    if (currResetApdu < resetScript.size() - 1) {
                        currResetApdu++;
                        scheduleResetScriptApdu(resetScript.get(currResetApdu), currResetApdu);
                    } else {
                        LogUtils.i("Device reset script has been successfully executed");
                        checkAndResetTaldeLia();
                    }
                })
                .setOnError(e -> {
                    LogUtils.e(TAG, "Device reset APDU failed: " + e.getMessage());
                    // A transport error or missing reply is handled the same way as a failing
                    // status word.
                    if (seidUpdateRequired) {
                        checkAndResetTaldeLia();
                    } else {
                        resetCallback.onError(null);
                    }

                });
        TaskManager.getInstance().enqueueTask(resetApduTask);
    }

    /**
     * Looks up this user's applet on the device and terminates its CP token when the applet has an
     * external reference, then deletes the device record. Success and failure lead to the same
     * next step, so this cleanup never halts the reset.
     */
    private void checkAndResetTaldeLia() {
        subscription.add(dmController.getAppletSeDevice(fbController.getFirebaseUserId(), seid, true)
                .flatMap(seApplet -> {
                    if (seApplet != null && !StringUtils.isEmpty(seApplet.getExtReference())) {
                        LogUtils.i("Device reset: terminating CP token...");
                        String authToken = fbController.getCachedIdToken();
                        String userId = cpController.getCpUserId();
                        String cpAcctReference = seApplet.getExtReference();
                        return cpController.terminateToken(authToken, userId, cpAcctReference)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    } else {
                        LogUtils.i("Device reset: no CP token to delete");
                        // Emits true so that the chain still reaches deleteDevice.
                        return Observable.just(true);
                    }
                })
                .flatMap(r -> dmController.deleteDevice(fbController.getFirebaseUserId(), seid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    LogUtils.i("Device reset: CP cleanup finished");
                    if (seidUpdateRequired) {
                        startSeidPatchProcedure();
                    } else {
                        finishReset();
                    }
                }, err -> {
                    LogUtils.w("Device reset: CP cleanup error, " + err.getMessage());
                    if (seidUpdateRequired) {
                        startSeidPatchProcedure();
                    } else {
                        finishReset();
                    }
                }));
    }

    /**
     * Fetches the script that rewrites the SEID; its response carries the expected new SEID and an
     * id used for confirmation. A failed fetch ends the reset with an error.
     */
    private void startSeidPatchProcedure() {
        LogUtils.i(TAG, "Starting SEID update procedure...");

        subscription.add(dmController.getSeidPatchScript(fbController.getFirebaseUserId(), seid)
                .subscribe(scriptResponse -> {
                    LogUtils.i("Script for new SEID: " + scriptResponse.getApduScript().getSeid());
                    seidPatchResponse = scriptResponse;
                    seidPatchScript = scriptResponse.getApduScript();
                    currPatchApdu = 0;
                    execSeidPatchApdu(seidPatchScript.getApdus().get(currPatchApdu), currPatchApdu);
                }, throwable -> {
                    LogUtils.e(TAG, "Failed retrieve SEID update script, " + throwable.getMessage());
                    resetCallback.onError(null);
                }));
    }

    /**
     * Chains patch APDUs the same way the reset script does, but every failure that is not
     * continue-on-failure is fatal. A successful APDU of type GET_SEID is also checked against the
     * script's expected SEID.
     */
    private void execSeidPatchApdu(final DmApdu apdu, final int id) {
        LogUtils.d(TAG, "Executing SEID update APDU #" + id);
        Task seidPatchTask = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, id))
                .setOnNext(resp -> {
                    if (!resp.isSuccessful()) {
                        final String errMessage = "SEID update APDU failed with SW: " + resp.getStatusWord();
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, errMessage);
                            resetCallback.onError(null);
                            return;
                        } else {
                            LogUtils.d(TAG, errMessage + ", proceeding...");
                        }
                    } else {
                        if ("GET_SEID".equalsIgnoreCase(apdu.getType())) {
                            // responseData already has the status word stripped, so it can be
                            // compared directly; the comparison ignores hex letter case.
                            if (!seidPatchScript.getSeid().equalsIgnoreCase(resp.getResponseData())) {
                                LogUtils.e(TAG, "SEID mismatch after update");
                                resetCallback.onError(null);
                                return;
                            }
                        }
                    }

                    if (currPatchApdu < seidPatchScript.getApdus().size() - 1) {
                        currPatchApdu++;
                        execSeidPatchApdu(seidPatchScript.getApdus().get(currPatchApdu), currPatchApdu);
                    } else {
                        finishSeidPatchProcedure();
                    }
                })
                .setOnError(throwable -> {
                    LogUtils.e(TAG, "SEID update APDU failed: " + throwable.getMessage());
                    resetCallback.onError(null);
                });
        TaskManager.getInstance().enqueueTask(seidPatchTask);
    }

    /**
     * Confirms the SEID update to the backend; the reset finishes whether the confirmation
     * succeeds or fails.
     */
    private void finishSeidPatchProcedure() {
        LogUtils.i("Finishing SEID update...");
        dmController.confirmSeidUpdated(seidPatchResponse.getId())
                .subscribe(r -> {
                    finishReset();
                }, throwable -> {
                    LogUtils.e(TAG, "Failed to confirm SEID update: " + throwable.getMessage());
                    finishReset();
                });
    }

    /**
     * Cancels network calls and queued tasks, disconnects the reader and clears deviceConnected
     * before signalling completion.
     */
    private void finishReset() {
        LogUtils.i("Device reset completed");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
            subscription.unsubscribe();
        }
        TaskManager.getInstance().clear();
        readerControllerBt.disconnect();
        deviceConnected = false;
        resetCallback.onSeDeviceReset();
    }

    /**
     * Sends one script APDU, gathers any chained response chunks, and splits the final hex into
     * data and a four-character status word. For example, "ABCD9000" gives data "ABCD" and SW
     * "9000". A null reply becomes an error that names the APDU id.
     */
    private Observable<DmApduResp> executeApduCommand(final DmApdu apdu, final int id) {
        final byte[] apduBytes = apdu.getApduBytes();
        // Only the first ten hex characters are logged, which covers the five header bytes of the
        // command.
        String apduShort = (apdu.getApdu() != null && apdu.getApdu().length() > 10) ? apdu.getApdu().substring(0, 10) : apdu.getApdu();
        LogUtils.i(TAG, String.format(Locale.US, "APDU-C [ID: %d, HDR: %s]", id, apduShort));
        return sendApduToSeDevice(apduBytes)
                .flatMap(apduResponse -> {
                    if (apduResponse != null) {
                        return handleComplexApdu(apduBytes, ByteUtils.hexStringToBytes(apduResponse))
                                .flatMap(bytes -> {
                                    String apduRespStr = ByteUtils.bytesToHexStringNs(bytes);
                                    DmApduResp dmResp = new DmApduResp(apdu);
                                    dmResp.setStatusWord(apduRespStr.substring(apduRespStr.length() - 4));
                                    dmResp.setResponseData(apduRespStr.substring(0, apduRespStr.length() - 4));
                                    // LEN counts bytes including the two status-word bytes.
                                    LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, SW: %s, LEN: %d]", id, dmResp.getStatusWord(), (apduRespStr.length() / 2)));
                                    return Observable.just(dmResp);
                                });
                    } else {
                        LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, NO RESPONSE/COMM.ERROR]", id));
                        return Observable.error(new Exception("APDU#" + id + " failed. No Response"));
                    }
                });
    }

    @SuppressWarnings("Convert2Lambda")
    private Observable<String> sendApduToSeDevice(final byte[] apdu) {
        LogUtils.d(TAG, "BLE command: " + ByteUtils.bytesToHexStringNs(apdu));
        AtomicReference<Subscription> subscriptionReference = new AtomicReference<>();
        return Observable.<String>unsafeCreate(subscriber -> {

            Subscription subscription = pubSubject.subscribe(new Observer<String>() {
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
                public void onNext(String s) {
                    LogUtils.d(TAG, "BLE response: " + s);
                    if (s == null) {
                        subscriber.onError(new IllegalArgumentException("No BLE response!"));
                    } else {
                        subscriber.onNext(s);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            });

            // Stored so that the unsubscribe hook can remove this listener from the shared
            // subject.
            subscriptionReference.set(subscription);

            // The reader's reply is pushed into pubSubject for the listener above.
            readerControllerBt.sendApdu(apdu, pubSubject::onNext);

        }).doOnUnsubscribe(() -> subscriptionReference.get().unsubscribe())
                .compose(RxUtils.applySchedulersMainThread());
    }

    /**
     * Seeds chunk collection with the first reply's data minus its status word, then rebuilds a
     * single response from all the collected data plus the last chunk's status word. For example,
     * reply AA 61 01 triggers 00 C0 00 00 01; if that returns BB 90 00, the result is AA BB 90 00.
     * The reply must hold at least the two status bytes.
     */
    private Observable<byte[]> handleComplexApdu(byte[] processedApdu, byte[] responseBytes) {
        byte[] response = new byte[responseBytes.length - 2];
        System.arraycopy(responseBytes, 0, response, 0, response.length);
        return handleApduInChunks(processedApdu, responseBytes, response)
                .flatMap(combinedApduResponse -> {
                    // take the SW from the last response bytes
                    byte[] swBytes = new byte[2];
                    System.arraycopy(combinedApduResponse.getResponseBytes(),
                            combinedApduResponse.getResponseBytes().length - 2,
                            swBytes,
                            0,
                            2);
                    // add remaining SW to the complete response data
                    return Observable.just(ByteUtils.concatTwoByteArrays(combinedApduResponse.getCompleteResponse(), swBytes));
                });
    }

    /**
     * Fetches the remaining response chunks while the card answers with 61xx or 6Cxx.
     *
     * @param processedApdu - will always be referencing the first apdu
     * @param responseBytes - the latest apdu response
     * @param response      - always contain the entire set of apdu response data collected so far
     * @return an observable emitting the last response together with the collected response data
     */
    private Observable<CombinedApduResponse> handleApduInChunks(final byte[] processedApdu, final byte[] responseBytes, final byte[] response) {
        byte statusWord1 = ByteUtils.getSW1(responseBytes);
        byte statusWord2 = ByteUtils.getSW2(responseBytes);
        LogUtils.d(TAG, String.format("APDU-R chunk SW1: %02X", statusWord1 & 0xFF));
        // A 61xx status means xx more bytes are waiting and are fetched with GET RESPONSE. A 6Cxx
        // status means the length was wrong, so the original command is resent with its last byte
        // set to xx.
        if (responseBytes.length >= 2 && (statusWord1 == (byte) 0x61 || statusWord1 == (byte) 0x6C)) {
            byte[] command;
            if (statusWord1 == (byte) 0x61) {
                command = new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, statusWord2};
            } else {
                // Writes into processedApdu itself, so later 6C rounds resend the modified bytes.
                processedApdu[processedApdu.length - 1] = statusWord2;
                command = processedApdu;
            }
            return sendApduToSeDevice(command)
                    .flatMap(chunkHex -> {
                        LogUtils.d(TAG, "APDU-R chunk: " + chunkHex);
                        byte[] chunkBytes = ByteUtils.hexStringToBytes(chunkHex);
                        // The status word is stripped before the chunk data is appended to the
                        // collected response.
                        byte[] chunkData = new byte[chunkBytes.length - 2];
                        System.arraycopy(chunkBytes, 0, chunkData, 0, chunkData.length);
                        byte[] combinedResponse = ByteUtils.concatTwoByteArrays(response, chunkData);
                        // Recurses with the new chunk as the latest reply until its status is
                        // neither 61 nor 6C.
                        return handleApduInChunks(processedApdu, chunkBytes, combinedResponse);
                    });

        } else {
            // Returns the last reply, whose status word the caller keeps, together with all the
            // data collected so far.
            return Observable.just(new CombinedApduResponse(responseBytes, response));
        }
    }
}
