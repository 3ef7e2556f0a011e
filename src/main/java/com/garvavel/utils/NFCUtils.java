/*
 * Routes IsoDep tag discoveries to an activity through NFC foreground dispatch, and offers static
 * checks for whether NFC hardware exists and is switched on. The constructor builds a
 * PendingIntent that reopens the same activity class with SINGLE_TOP, so a tag is delivered to the
 * running instance. enableDispatch and disableDispatch hand that intent, the tech-discovered
 * filter and the IsoDep tech list to the adapter. The context and the adapter are held weakly. The
 * context must be an Activity, or the cast in the dispatch calls throws and is swallowed.
 */
package com.garvavel.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 *NFC utility class.
 */
public final class NFCUtils {

    private static final IntentFilter[] INTENT_FILTER = new IntentFilter[]{
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    };

    private final WeakReference<Context> context;
    private final WeakReference<NfcAdapter> nfcAdapter;
    /**
     * Only tags that expose IsoDep match the tech-discovered filter.
     */
    private static final String[][] TECH_LIST = new String[][]{{IsoDep.class.getName()}};
    private final PendingIntent pendingIntent;

    public NFCUtils(final Context context) {
        this.context = new WeakReference<>(context);
        nfcAdapter = new WeakReference<>(NfcAdapter.getDefaultAdapter(this.context.get()));
        pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    public void enableDispatch() {
        // Does nothing on devices without an adapter or after the weak reference is cleared.
        if (nfcAdapter.get() == null) return;

        LogUtils.i("NFC dispatch enabled");
        // Failures are swallowed, for example a call made while the activity is not resumed, so
        // lifecycle callbacks keep running.
        try {
            nfcAdapter.get().enableForegroundDispatch(
                    ((Activity) context.get()), pendingIntent, INTENT_FILTER, TECH_LIST);
        } catch (Exception e) {
            // might throw exception like java.lang.IllegalStateException: Foreground dispatch can
            // only be enabled when your activity is resumed
        }
    }

    /**
     * Call this when the activity pauses so that tag intents stop going to it.
     */
    public void disableDispatch() {
        if (nfcAdapter.get() == null) return;

        LogUtils.i("NFC dispatch disabled");
        try {
            nfcAdapter.get().disableForegroundDispatch(((Activity) context.get()));
        } catch (Exception e) {
            // might throw exception like java.lang.IllegalStateException: Foreground dispatch can
            // only be enabled when your activity is resumed
        }
    }

    public NfcAdapter getNfcAdapter() {
        return nfcAdapter.get();
    }

    public static boolean isNfcAvailable(final Context context) {
        boolean result = false;
        try {
            if (NfcAdapter.getDefaultAdapter(context) != null) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * With no NFC hardware the adapter is null, and the resulting exception is caught, giving
     * false.
     */
    public static boolean isNfcEnabled(final Context context) {
        boolean result = false;
        try {
            result = NfcAdapter.getDefaultAdapter(context).isEnabled();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Closes a possibly null resource and discards any IOException from close.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
