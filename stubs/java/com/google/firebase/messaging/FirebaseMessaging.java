// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging; the
// real one needs Google's push servers): the registration token of this install, made once and
// kept in the app's storage.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final String PREFS = "com.google.firebase.messaging";
    private static final String PREF_TOKEN = "token";

    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = app.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(PREF_TOKEN, null);
            if (token == null) {
                byte[] bytes = new byte[96];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                // No onNewToken call follows, unlike the real client.
                prefs.edit().putString(PREF_TOKEN, token).apply();
            }
            // The Task is already complete and successful, while the real one waits on a network
            // fetch and can fail.
            return Tasks.forResult(token);
        }
    }
}
