package com.garvavel.controllers;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.garvavel.app.App;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Users who chose the special country at registration: the account is marked on this device, and
 * their personal data (e-mail, cardholder name) is sent to a record of its own on the back end.
 */
public final class CountryManager {

    private static final String TAG = "CountryManager";

    private static final String SPECIAL_COUNTRY_USERS = "specialCountryUsers";

    private CountryManager() {
    }

    /**
     * Marks the new account as one of the special country.
     */
    public static void updateUser(FirebaseUser user) {
        prefs().edit().putString(Constants.SPECIAL_COUNTRY_KEY, user.getUid()).apply();
    }

    /**
     * True when the signed-in user is one of the special country.
     */
    public static boolean specialCountrySelected() {
        String userId = FirebaseController.getInstance().getFirebaseUserId();
        return userId != null && userId.equals(prefs().getString(Constants.SPECIAL_COUNTRY_KEY, null));
    }

    public static Observable<Void> sendEmail(String email) {
        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        return send(data).map(b -> null);
    }

    public static Observable<Boolean> sendCardholderData(String name, String email) {
        Map<String, Object> data = new HashMap<>();
        data.put("cardholderName", name);
        data.put("email", email);
        return send(data);
    }

    private static Observable<Boolean> send(Map<String, Object> data) {
        return Observable.unsafeCreate(s -> FirebaseFirestore.getInstance()
                .collection(SPECIAL_COUNTRY_USERS)
                .document(FirebaseController.getInstance().getFirebaseUserId())
                .set(data, SetOptions.merge())
                .addOnSuccessListener(r -> {
                    LogUtils.d(TAG, "User data has been sent");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getComponent().context());
    }
}
