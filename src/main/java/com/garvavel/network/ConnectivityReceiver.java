/*
 * Turns connectivity broadcasts into onConnected or onDisconnected calls on the one callback given
 * at construction. The ConnectivityManager is fetched once in the constructor and queried again on
 * every broadcast.
 */
package com.garvavel.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvavel.utils.Utils;

/**
 * Network connectivity broadcast receiver monitors network changes and calls appropriate callbacks.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface Callback {
        void onConnected();
        void onDisconnected();
    }

    private Callback callback;
    private ConnectivityManager connectivityManager;

    public ConnectivityReceiver(Context ctx, Callback callback) {
        this.callback = callback;
        this.connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are dropped and no callback fires.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network at all counts as disconnected.
        if (activeNetworkInfo == null) {
            onDisconnected();
        } else if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            onConnected();
        } else if (Utils.isNetworkAvailable(context)) {
            // Fall back to a second availability check when the state is not CONNECTED
            onConnected();
        } else {
            onDisconnected();
        }
    }

    /**
     * Forwards directly to the callback, so the constructor must be given a non-null callback or
     * these throw NullPointerException.
     */
    void onConnected() {
        callback.onConnected();
    }

    void onDisconnected() {
        callback.onDisconnected();
    }
}
