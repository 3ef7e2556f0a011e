/*
 * Wraps an Android IsoDep connection so APDUs can be exchanged with an NFC card, and reports
 * outcomes through two channels. prepareNfcConnection takes the IsoDep from a discovered Tag and
 * stores it in nfcTag, the field every other method reads. switchOn and sendApdu connect on demand
 * and apply the timeout, and sendApdu hands back the response as a hex string or null. disconnect
 * closes and clears the field, so prepareNfcConnection must run again before further use.
 * Lifecycle problems go to the weakly held device callback, while per-call results go to the
 * RxNextCallback.
 */
package com.garvavel.controllers.se;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.garvavel.rx.model.RxNextCallback;
import com.garvavel.utils.ByteUtils;
import com.garvavel.utils.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * NFC device controller implementation
 */
public class NfcDeviceController implements SeDeviceControllerNfc {

    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private final static String TAG = NfcDeviceController.class.getSimpleName();

    /**
     * Timeout in milliseconds given to IsoDep.setTimeout whenever this class connects; it stays
     * 7000 unless the three-argument constructor replaces it.
     */
    private int apduTimeout = 7000;

    // Connection to NFC device
    private IsoDep nfcTag;

    // Callbacks
    private WeakReference<SeDeviceControllerNfcCallback> callback;

    /**
     * The context is accepted but not kept. The listener is held weakly so this controller does
     * not keep it alive; every notification checks get() and is silently skipped once the listener
     * has been collected.
     */
    public NfcDeviceController(final Context context, final SeDeviceControllerNfcCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    /**
     * Chains to the two-argument constructor first so the callback is set, then replaces the
     * default timeout.
     */
    public NfcDeviceController(final Context context, final SeDeviceControllerNfcCallback callback, int apduTimeout) {
        this(context, callback);
        this.apduTimeout = apduTimeout;
    }

    @Override
    public void prepareNfcConnection(final Tag tag) {
        LogUtils.i(TAG, "Prepare NFC device");

        // IsoDep.get returns null for tags without ISO-DEP support; either result replaces any
        // earlier nfcTag, including with null.
        nfcTag = IsoDep.get(tag);
        if (nfcTag == null) {
            if (callback.get() != null) {
                callback.get().onDeviceUnreachable();
            }
        } else {
            if (callback.get() != null) {
                callback.get().onNfcConnectionPrepped(nfcTag);
            }
        }
    }

    @Override
    public void switchOn(final RxNextCallback<String> rxCallback) {
        LogUtils.i(TAG, "Init NFC connection");
        if (nfcTag != null) {
            try {
                // Connects only when needed, but the timeout is reapplied on every call; on
                // success the rx callback receives an empty string.
                if(!nfcTag.isConnected()) {
                    nfcTag.connect();
                }
                nfcTag.setTimeout(apduTimeout);
                rxCallback.handle("");
            } catch (IOException e) {
                if (callback.get() != null) {
                    callback.get().onDeviceUnreachable();
                }
            }
        } else {
            LogUtils.i(TAG, "NFC device is not ready");

            if (callback.get() != null) {
                callback.get().onDeviceUnreachable();
            }
        }
    }

    @Override
    public void sendApdu(final byte[] apduCommand, final RxNextCallback<String> rxCallback) {
        // Unlike switchOn, failures here go to the rx callback as null and the device listener is
        // not told.
        if (nfcTag == null) {
            LogUtils.e(TAG, "NFC device is not ready");
            rxCallback.handle(null);
            return;
        }
        // Init NFC if we need to
        if (!nfcTag.isConnected()) {
            LogUtils.i(TAG, "NFC connection is not initialized, connecting...");
            // The timeout is set only when this method makes the connection; an already open
            // connection keeps whatever timeout it had.
            try {
                nfcTag.connect();
                nfcTag.setTimeout(apduTimeout);
            } catch (IOException e) {
                LogUtils.e(TAG, "NFC error: ", e.getMessage());
                rxCallback.handle(null);
                return;
            }
        }

        try {
            // A null or empty response makes getResponseString throw IllegalStateException, caught
            // below, so the rx callback receives exactly one value on every path.
            rxCallback.handle(getResponseString(nfcTag.transceive(apduCommand)));
        } catch (final IOException e) {
            LogUtils.e(TAG, "NFC APDU failed: ", e.getMessage());
            rxCallback.handle(null);
        } catch (final IllegalStateException e) {
            LogUtils.e(TAG, "NFC APDU execution response parsing: ", e.getMessage());
            rxCallback.handle(null);
        }
    }

    @Override
    public void disconnect() {
        LogUtils.i(TAG, "Disconnect from NFC device");
        // Closes only an open connection and logs and swallows any error; nfcTag is cleared
        // regardless, so later sendApdu calls yield null and switchOn reports unreachable until a
        // new tag is prepared.
        try {
            if (nfcTag != null) {
                if (nfcTag.isConnected()) {
                    nfcTag.close();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG,e);
        }

        nfcTag = null;
    }

    // Private ---------------------------------------------------------------------------------
    private String getResponseString(final byte[] response) {
        // Only a non-empty array becomes a hex string; null and empty both throw, and the empty
        // case message shows "[]".
        if ((response != null) && (response.length > 0)) {
            return ByteUtils.bytesToHexStringNs(response);
        }
        else if (response == null) {
            throw new IllegalStateException("response is null");
        }
        throw new IllegalStateException("response bytes: " + Arrays.toString(response));
    }
}
