/*
 * Runs a factory reset of a secure element reached over NFC and reports each outcome to a
 * ResetDeviceCallback. The flow is prepareNfc, then onNfcConnectionPrepped, then connectToSeDevice
 * (switch on and read the SEID), then getResetScriptAndExecute and a chain of
 * scheduleResetScriptApdu calls, then checkAndResetTaldeLia for backend cleanup, then the optional
 * SEID patch steps, and finally finishReset. Every command goes out through seDeviceControllerNfc,
 * and its reply comes back into the shared pubSubject. Each sender subscribes for exactly one
 * reply before it sends. APDU steps run as Tasks on TaskManager, and network calls are kept in a
 * CompositeSubscription so that abort and finishReset can cancel them.
 */
package com.garvavel.screens.device_reset;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.DmApdu;
import com.garvavel.controllers.dm.models.DmApduResp;
import com.garvavel.controllers.dm.models.DmScript;
import com.garvavel.controllers.dm.models.SeidPatchResponse;
import com.garvavel.controllers.se.NfcDeviceController;
import com.garvavel.controllers.se.SeDeviceControllerNfc;
import com.garvavel.controllers.se.SeDeviceControllerNfcCallback;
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

public class ResetDeviceControllerNfc implements SeDeviceControllerNfcCallback {

    private static final String TAG = "ResetDeviceControllerNfc";

    /**
     * Receives every result of the reset, whether success, connection failure or error, from the
     * flow below.
     */
    private ResetDeviceCallback resetCallback;
    private SeDeviceControllerNfc seDeviceControllerNfc;
    /**
     * Set true only when the SEID read returns status 9000. A later onNfcConnectionPrepped then
     * skips the SEID read and goes straight to fetching the script. abort and finishReset clear
     * it.
     */
    private boolean deviceConnected;
    private DeviceMgmtController dmController;
    private TaldeLiaController cpController;
    private FirebaseController fbController;
    /**
     * Uppercased SEID, taken from the GET_SEID reply without its status word. It is the key for
     * the device-management calls in cleanup and SEID patching.
     */
    private String seid;
    /**
     * Single channel for every NFC reply. A PublishSubject gives each reply to all current
     * subscribers, so this relies on only one command waiting for a reply at a time.
     */
    private final PublishSubject<String> pubSubject = PublishSubject.create();
    /**
     * Holds the script fetch, the cleanup and the patch-script fetch, so abort and finishReset can
     * cancel them together.
     */
    private CompositeSubscription subscription;
    private List<DmApdu> resetScript;
    /**
     * Index into resetScript of the APDU now running. It starts at 0 and is advanced only in
     * scheduleResetScriptApdu after a reply is handled.
     */
    private int currResetApdu;

    private DmScript seidPatchScript;
    private int currPatchApdu;
    /**
     * Kept after the patch script is fetched because finishSeidPatchProcedure needs its id to
     * confirm the update.
     */
    private SeidPatchResponse seidPatchResponse;

    /**
     * Decided from the SEID as soon as it is read. When true, a failure to fetch or run the reset
     * script still leads on to cleanup and the SEID patch instead of an error.
     */
    private boolean seidUpdateRequired;


    public ResetDeviceControllerNfc(ResetDeviceCallback callback) {
        Context appContext = App.getComponent().context();
        this.subscription = new CompositeSubscription();
        this.resetCallback = callback;
        // The controller gets this object as its callback, so its connection events arrive at the
        // three overrides below.
        this.seDeviceControllerNfc = new NfcDeviceController(appContext, this);
        this.dmController = DeviceMgmtController.getInstance();
        this.cpController = TaldeLiaController.getInstance();
        this.fbController = FirebaseController.getInstance();
    }

    @Override
    public void onNfcConnectionPrepped(IsoDep tag) {
        // Starts the switch-on and SEID read once the controller reports the IsoDep connection is
        // ready.
        connectToSeDevice();
    }

    @Override
    public void onConnectionFailed() {
        // Called when the connection cannot be set up. Compare onDeviceUnreachable, which also
        // covers errors during the SEID read.
        resetCallback.onConnectionFailed("NFC");
    }

    @Override
    public void onDeviceUnreachable() {
        resetCallback.onSeDeviceConnectionFailed("NFC");
    }

    /**
     * Entry point of a reset. A null tag is reported as an error, and the NFC controller is never
     * touched.
     */
    public void prepareNfc(Tag tag) {
        LogUtils.i(TAG, "Discover reader device");
        if(tag != null) {
            seDeviceControllerNfc.prepareNfcConnection(tag);
        } else {
            resetCallback.onError("Cannot parse reader address");
        }
    }

    private void connectToSeDevice() {
        LogUtils.i(TAG, "Connect to SE Device");

        if(!deviceConnected) {
            // Drops any queued tasks before the switch-on and SEID read are enqueued.
            TaskManager.getInstance().clear();
            if (seDeviceControllerNfc != null) {
                // Clears any earlier SEID so that no stale value survives a failed read.
                seid = null;
                Task<String> task = new Task<String>()
                        .setObservable(switchDeviceOn()
                                .flatMap(ack -> sendApduToSeDevice(Constants.GET_SEID_APDU)))
                        .setOnNext(resp -> {
                            String seid;
                            // The reply is hex that must end in status 9000. For example
                            // "0123ABCD9000" gives the SEID "0123ABCD" once the last four
                            // characters are removed.
                            if (resp != null && resp.endsWith("9000")) {
                                deviceConnected = true;
                                seid = resp.substring(0, resp.length() - 4).toUpperCase();
                                this.seid = seid;
                                // Empty when the reply was only the status word, with no SEID data
                                // in front of it.
                                if(StringUtils.isEmpty(seid)) {
                                    resetCallback.onError("Invalid device ID");
                                } else {
                                    LogUtils.i(TAG, "SEID: " + seid);
                                    resetCallback.onSeDeviceConnected();
                                    // Computed before the script is fetched, because the error
                                    // paths of the fetch and of each APDU branch on it.
                                    seidUpdateRequired = DmUtils.requiresSeidUpdate(seid);
                                    getResetScriptAndExecute();
                                }
                            } else {
                                resetCallback.onError("Failed to retrieve device ID");
                            }
                        })
                        .setOnError(e -> {
                            LogUtils.e(TAG, e.getMessage());
                            // Any error from switch-on or from sending GET_SEID is reported as an
                            // unreachable device.
                            onDeviceUnreachable();
                        });
                TaskManager.getInstance().enqueueTask(task);
            } else {
                // Without a reader controller no command can be sent, so this is reported as a
                // connection failure.
                deviceConnected = false;
                LogUtils.i(TAG, "Cannot connect. Reader controller is not assigned");
                onConnectionFailed();
            }

        } else {
            // Already connected, so the stored SEID is reused and only the reset script is fetched
            // and run.
            TaskManager.getInstance().clear();
            getResetScriptAndExecute();
        }
    }

    //Switch device ON
    private Observable<String> switchDeviceOn() {
        LogUtils.i(TAG, "Switch device on");
        // Holds the pubSubject subscription so the doOnUnsubscribe below can release it once this
        // one reply has been handled.
        final AtomicReference<Subscription> atomicReference = new AtomicReference<>();
        // This follows the same single-reply pattern as sendApduToSeDevice, on the shared subject.
        // It runs on the executor thread rather than the main thread.
        return Observable.<String>unsafeCreate(subscriber -> {
            // The subscription is made before switchOn is called, because a PublishSubject drops
            // replies that arrive while nothing is subscribed.
            atomicReference.set(pubSubject.subscribe(new Observer<String>() {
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
                public void onNext(String resp) {
                    LogUtils.i(TAG, "Switch device response: " + resp);
                    if (resp == null) {
                        // A null reply becomes an error, which the SEID task's onError reports as
                        // an unreachable device.
                        subscriber.onError(new IllegalArgumentException("No NFC response"));
                    } else {
                        // After the first reply the subscriber completes and unsubscribes, so
                        // later replies on the shared subject go only to the next command's
                        // subscriber.
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            }));
            // The reply callback from switchOn is pushed into the shared subject, where the
            // observer above picks it up.
            seDeviceControllerNfc.switchOn(pubSubject::onNext);
        }).doOnUnsubscribe(() -> atomicReference.get().unsubscribe())
                .compose(RxUtils.applySchedulersExecutorThread());
    }

    /**
     * Disconnects, clears the connected flag, cancels pending network calls and empties the task
     * queue. Unlike finishReset, it sends no callback.
     */
    public void abort() {
        seDeviceControllerNfc.disconnect();
        deviceConnected = false;
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.clear();
            this.subscription.unsubscribe();
        }
        TaskManager.getInstance().clear();
    }

    private void getResetScriptAndExecute() {
        // retry(2) allows up to three fetch attempts. The script must hold at least one APDU,
        // because execution starts at index 0.
        subscription.add(dmController.getFactoryResetScript()
                .retry(2)
                .subscribe(
                        script -> {
                        resetScript = script.getApdus();
                        currResetApdu = 0;
                        scheduleResetScriptApdu(resetScript.get(currResetApdu), currResetApdu);
                        }
                , e -> {
                    LogUtils.e(TAG, "Failed to retrieve device reset script");
                    // When a SEID update is pending, a failed fetch still goes on to cleanup and
                    // the patch step.
                    if(seidUpdateRequired) {
                        checkAndResetTaldeLia();
                    } else {
                        resetCallback.onError("Failed to retrieve device reset script");
                    }
                }
        ));
    }

    /**
     * Each APDU is its own Task, and the next one is scheduled only from this one's onNext, so
     * APDUs run strictly in order. With 3 APDUs the indexes run 0, 1, 2, and after index 2
     * (size-1) cleanup starts.
     */
    private void scheduleResetScriptApdu(final DmApdu apdu, final int index) {
        Task<DmApduResp> task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, index))
                .setOnNext(resp -> {
                    if (!resp.isSuccessful()) {
                        String error = "Device reset APDU failed with SW: " + resp.getStatusWord();
                        // A failed status word stops the script unless the APDU is marked
                        // continue-on-failure. With a SEID update pending, it jumps to cleanup
                        // instead of reporting an error.
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, error);
                            if(seidUpdateRequired) {
                                checkAndResetTaldeLia();
                            } else {
                                resetCallback.onError(null);
                            }
                            return;
                        } else {
                            LogUtils.d(TAG, error + ", proceeding...");
                        }
                    }

                    //continue to next APDU
                    if (currResetApdu < resetScript.size() - 1) {
                        currResetApdu++;
                        scheduleResetScriptApdu(resetScript.get(currResetApdu), currResetApdu);
                    } else {
                        //device reset scripts has finished
                        LogUtils.i("Device reset script has been successfully executed");
                        checkAndResetTaldeLia();
                    }
                })
                .setOnError(e -> {
                    // No reply or a transport error is handled the same way as a failed status
                    // word that must not be passed over.
                    LogUtils.e(TAG, "Device reset APDU failed: " + e.getMessage());
                    if(seidUpdateRequired) {
                        checkAndResetTaldeLia();
                    } else {
                        resetCallback.onError(null);
                    }
                });
        TaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Looks up the applet for this user and SEID. If it has an external reference, that CP token
     * is terminated, and then the device record is deleted. Success and error both move on, so a
     * cleanup failure never stops the reset from finishing.
     */
    private void checkAndResetTaldeLia() {
        subscription.add(
                dmController.getAppletSeDevice(this.fbController.getFirebaseUserId(), seid, true)
                .flatMap(seApplet -> {
                    // With no applet, or an empty external reference, there is nothing to
                    // terminate, so true is emitted and the flow goes straight on to deleting the
                    // device.
                    if(seApplet == null || StringUtils.isEmpty(seApplet.getExtReference())) {
                        LogUtils.i("Device reset: no CP token to delete");
                        return Observable.just(true);
                    } else {
                        LogUtils.i("Device reset: terminating CP token...");
                        return cpController.terminateToken(
                                this.fbController.getCachedIdToken(),
                                this.cpController.getCpUserId(),
                                seApplet.getExtReference())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .flatMap(aBoolean -> {
                    // The device record is deleted whatever value the termination step emitted.
                    return dmController.deleteDevice(this.fbController.getFirebaseUserId(), seid);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aBoolean -> {
                            LogUtils.i("Device reset: CP cleanup finished");
                            if(seidUpdateRequired) {
                                startSeidPatchProcedure();
                            } else {
                                finishReset();
                            }
                        }, e -> {
                            // The error path continues exactly like the success path, so cleanup
                            // errors are only logged.
                            LogUtils.w("Device reset: CP cleanup error, " + e.getMessage());
                            if(seidUpdateRequired) {
                                startSeidPatchProcedure();
                            } else {
                                finishReset();
                            }
                        }
                )
        );
    }

    /**
     * This is only reached when seidUpdateRequired is set. Its result is added to subscription, so
     * abort cancels this fetch.
     */
    private void startSeidPatchProcedure() {
        LogUtils.i(TAG, "Starting SEID update procedure...");
        subscription.add(dmController.getSeidPatchScript(this.fbController.getFirebaseUserId(), seid)
                .subscribe(
                        seidPatchResponse -> {
                            LogUtils.i("Script for new SEID: " + seidPatchResponse.getApduScript().getSeid());
                            this.seidPatchResponse = seidPatchResponse;
                            seidPatchScript = seidPatchResponse.getApduScript();
                            currPatchApdu = 0;
                            // Patching starts at index 0, so the fetched script must hold at least
                            // one APDU.
                            execSeidPatchApdu(seidPatchScript.getApdus().get(currPatchApdu), currPatchApdu);
                        },
                        e -> {
                            LogUtils.e(TAG, "Failed retrieve SEID update script, " + e.getMessage());
                            resetCallback.onError(null);
                        }
                ));
    }

    /**
     * Works like scheduleResetScriptApdu, with two differences. Every failure that is not marked
     * continue-on-failure reports an error, with no fallback. An APDU of type GET_SEID must also
     * return the script's target SEID.
     */
    private void execSeidPatchApdu(final DmApdu apdu, final int index) {
        LogUtils.d(TAG, "Executing SEID update APDU #" + index);
        Task<DmApduResp> task = new Task<DmApduResp>()
                .setObservable(executeApduCommand(apdu, index))
                .setOnNext(resp -> {
                    if(resp.isSuccessful()) {
                        //check SEID
                        if("GET_SEID".equalsIgnoreCase(apdu.getType())) {
                            // Compares the response data to the script's SEID without regard to
                            // case. A mismatch means the update did not take effect, and the
                            // procedure stops with an error.
                            if(!this.seidPatchScript.getSeid().equalsIgnoreCase(resp.getResponseData())) {
                                LogUtils.e(TAG, "SEID mismatch after update");
                                resetCallback.onError(null);
                                return;
                            }
                        }
                    } else {
                        String error = "SEID update APDU failed with SW: " + resp.getStatusWord();
                        if (!resp.isContinueOnFailure()) {
                            LogUtils.e(TAG, error);
                            resetCallback.onError(null);
                            return;
                        } else {
                            LogUtils.d(TAG, error + ", proceeding...");
                        }
                    }
                    //continue to next APDU
                    if (currPatchApdu < seidPatchScript.getApdus().size() - 1) {
                        currPatchApdu++;
                        execSeidPatchApdu(seidPatchScript.getApdus().get(currPatchApdu), currPatchApdu);
                    } else {
                        //seid update finished
                        finishSeidPatchProcedure();
                    }
                })
                .setOnError(e -> {
                    // No reply or a transport error ends the SEID update with an error, unlike the
                    // reset stage's fallback to cleanup.
                    LogUtils.e(TAG, "SEID update APDU failed: " + e.getMessage());
                    resetCallback.onError(null);
                });
        TaskManager.getInstance().enqueueTask(task);
    }

    private void finishSeidPatchProcedure() {
        LogUtils.i("Finishing SEID update...");
        // This call is not added to subscription, so abort does not cancel it. The reset finishes
        // whether the confirmation succeeds or fails.
        this.dmController.confirmSeidUpdated(this.seidPatchResponse.getId())
                .subscribe(
                        aBoolean -> {
                            finishReset();
                        }, e -> {
                            LogUtils.e(TAG, "Failed to confirm SEID update: " + e.getMessage());
                            finishReset();
                        }
                );
    }

    /**
     * Tears down the same state as abort, then reports success to the callback.
     */
    private void finishReset() {
        LogUtils.i("Device reset completed");
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.clear();
            this.subscription.unsubscribe();
        }
        TaskManager.getInstance().clear();
        this.seDeviceControllerNfc.disconnect();
        this.deviceConnected = false;
        resetCallback.onSeDeviceReset();
    }

    //execute APDU commands
    private Observable<DmApduResp> executeApduCommand(final DmApdu apdu, final int apduIndex) {
        // Sends the APDU, gathers any chunked reply into one byte array, and splits its last four
        // hex characters off as the status word.
        byte[] scriptApdu = apdu.getApduBytes();

            // Logs at most the first 10 hex characters, which is 5 bytes, enough for the command
            // header.
            LogUtils.i(TAG, String.format(Locale.US, "APDU-C [ID: %d, HDR: %s]",
                    apduIndex,
                    (apdu.getApdu() != null && apdu.getApdu().length() > 10) ?
                            apdu.getApdu().substring(0, 10) :
                            apdu.getApdu()));

            return sendApduToSeDevice(scriptApdu)
                    .flatMap(hexReply -> {
                        if (hexReply != null) {
                            return handleComplexApdu(scriptApdu, ByteUtils.hexStringToBytes(hexReply))
                                    .flatMap(bytes -> {
                                        String hexResponse = ByteUtils.bytesToHexStringNs(bytes);
                                        DmApduResp apduResp = new DmApduResp(apdu);
                                        // For example, the hex "ABCD9000" gives status word "9000"
                                        // and data "ABCD", and the log shows LEN 4 because that
                                        // length counts the status word.
                                        apduResp.setStatusWord(hexResponse.substring(hexResponse.length() - 4));
                                        apduResp.setResponseData(hexResponse.substring(0, hexResponse.length() - 4));
                                        LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, SW: %s, LEN: %d]",
                                                apduIndex, apduResp.getStatusWord(), (hexResponse.length() / 2)));
                                        return Observable.just(apduResp);
                                    });
                        } else {
                            LogUtils.i(TAG, String.format(Locale.US, "APDU-R [ID: %d, NO RESPONSE/COMM.ERROR]", apduIndex));
                            // A null reply becomes an error, which reaches the calling Task's
                            // onError.
                            return Observable.error(new Exception("APDU#" + apduIndex + " failed. No Response"));
                        }
                    });
    }

    //Send command to SE Device
    private Observable<String> sendApduToSeDevice(final byte[] apdu) {
        // Uses the same one-reply pattern as switchDeviceOn on the shared subject, but its result
        // is delivered on the main thread.
        LogUtils.d(TAG, "NFC command: " + ByteUtils.bytesToHexStringNs(apdu));
        final AtomicReference<Subscription> atomicReference = new AtomicReference<>();
        return Observable.<String>unsafeCreate(subscriber -> {
            atomicReference.set(pubSubject.subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
                    subscriber.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.d(TAG, "NFC response: " + e.getMessage());
                    subscriber.onError(e);
                }

                @Override
                public void onNext(String response) {
                    LogUtils.d(TAG, "NFC response: " + response);
                    if (response == null) {
                        subscriber.onError(new IllegalArgumentException("No NFC response"));
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            }));
            // Subscribing happens first and sending second, so the reply delivered to
            // pubSubject::onNext is never missed.
            seDeviceControllerNfc.sendApdu(apdu, pubSubject::onNext);
        })
                .doOnUnsubscribe(() -> atomicReference.get().unsubscribe())
                .compose(RxUtils.applySchedulersMainThread());
    }

    //analyze APDU response and proceed with chunking
    private Observable<byte[]> handleComplexApdu(final byte[] scriptApdu, final byte[] apduResp) {
        // Strips the two status bytes from the first reply to form the first piece of data. This
        // assumes the reply is at least 2 bytes long. The result is all gathered data followed by
        // the last reply's status word.
        final byte[] parsedData = new byte[apduResp.length - 2];
        System.arraycopy(apduResp, 0, parsedData, 0, parsedData.length);
        return handleApduInChunks(scriptApdu, apduResp, parsedData)
                .flatMap(completeResp -> {
                    // The status word is taken from the last two bytes of the last reply received,
                    // not from the first one.
                    int endIndex = (completeResp.getResponseBytes().length - 2);
                    byte[] sw = new byte[2];
                    System.arraycopy(completeResp.getResponseBytes(), endIndex, sw, 0, sw.length);
                    return Observable.just(ByteUtils.concatTwoByteArrays(completeResp.getCompleteResponse(), sw));
                });
    }

    //Process APDU chunks
    private Observable<CombinedApduResponse> handleApduInChunks(final byte[] scriptApdu,
                                                                final byte[] apduResp,
                                                                final byte[] completeBytes) {
        byte sw1 = ByteUtils.getSW1(apduResp);
        byte sw2 = ByteUtils.getSW2(apduResp);
        LogUtils.d(TAG, String.format("APDU-R chunk SW1: %02X", sw1 & 0xFF));
        //0x61: more data available (GET RESPONSE), 0x6C: wrong Le, resend with corrected length
        if (apduResp.length >= 2 && (sw1 == (byte) 0x61 || sw1 == (byte) 0x6C)) {
            byte[] apdu;
            if (sw1 == (byte) 0x61) {
                // GET RESPONSE with Le set to SW2. For example, a reply ending 61 10 sends 00 C0
                // 00 00 10 to fetch 16 more bytes.
                apdu = new byte[]{(byte) 0x00, (byte) 0xC0, (byte) 0x00, (byte) 0x00, sw2};
            } else {
                // Overwrites the last byte of the command array, taken as its Le, with SW2 and
                // resends it. For example, a reply ending 6C 20 resends the command with Le 0x20.
                scriptApdu[scriptApdu.length - 1] = sw2;
                apdu = scriptApdu;
            }
            return sendApduToSeDevice(apdu)
                    .flatMap(chunkResp -> {
                        LogUtils.d(TAG, "APDU-R chunk: " + chunkResp);
                        byte[] parsedBytes = ByteUtils.hexStringToBytes(chunkResp);
                        byte[] parsedData = new byte[parsedBytes.length - 2];
                        System.arraycopy(parsedBytes, 0, parsedData, 0, parsedData.length);
                        // Appends this chunk's data without its status bytes, then recurses with
                        // the chunk's own status word to decide whether more data must be fetched.
                        byte[] allBytes = ByteUtils.concatTwoByteArrays(completeBytes, parsedData);
                        return handleApduInChunks(scriptApdu, parsedBytes, allBytes);
                    });
        } else {
            // apduResp is the last reply received. Its trailing two bytes become the final status
            // word of the combined result.
            return Observable.just(new CombinedApduResponse(apduResp, completeBytes));
        }
    }
}
