/*
 * Application subclass that sets up the app-wide objects when the process starts and keeps them in
 * static fields. onCreate applies the locale, picks the brand mode from a system property, starts
 * logging and Firebase, builds the dependency graph, opens the Room database, starts the push
 * manager and initialises the payment client. The static getters therefore return null until
 * onCreate has run. The settings helpers all go through prefs(), which reads the default
 * SharedPreferences through the stored instance, so they also depend on onCreate having set it.
 */
package com.garvavel.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.room.Room;

import com.google.firebase.FirebaseApp;
import com.taldelia.sdk.TaldeLiaClient;
import com.taldelia.sdk.model.EnvironmentSettings;
import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.db.AppDatabase;
import com.garvavel.di.ApplicationComponent;
import com.garvavel.di.ApplicationModule;
import com.garvavel.di.DaggerApplicationComponent;
import com.garvavel.network.push.PushManager;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;

import java.util.UUID;

/**
 * The application: builds the controllers' graph, the database, the push bridge and the TaldeLia
 * client at start, and keeps the app-wide settings.
 */
public class App extends Application {

    private static final String TAG = "App";

    /**
     * The brand setting, read once at start: "sp" (the default) or "wz".
     */
    private static final String BRAND_PROPERTY = "garvavel.brand";

    /**
     * The user id is appended to this prefix, giving one key per account, e.g.
     * "pending_nickname_u42", so pending nicknames of different users on one device stay apart.
     */
    private static final String PENDING_NICKNAME = "pending_nickname_";

    /**
     * Set at the start of onCreate; prefs() needs it as its context.
     */
    private static App instance;
    private static boolean swPayMode;
    private static ApplicationComponent component;
    private static AppDatabase database;
    private static AnalyticsAdapter analyticsManager;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context first means the getString and getResources calls later in
        // onCreate already follow the chosen locale.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because getHostDeviceId, called further down, reads
        // preferences through this instance.
        instance = this;
        // Only the exact value "wz" clears the mode. A missing property (read as "sp") or any
        // other value such as "xx" gives true.
        swPayMode = !"wz".equals(System.getProperty(BRAND_PROPERTY, "sp"));
        // Logging is set up before the first LogUtils call just below.
        LogUtils.init(this);
        LogUtils.i(TAG, "Starting in " + (swPayMode ? "Sp" : "Wz") + " mode");

        // Firebase is initialised before the dependency graph receives FirebaseController and
        // before anything later in start-up runs.
        FirebaseApp.initializeApp(this);
        analyticsManager = new AnalyticsAdapter();
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this, FirebaseController.getInstance(),
                        DeviceMgmtController.getInstance(), TaldeLiaController.getInstance()))
                .build();
        component.inject(this);
        // allowMainThreadQueries lets DAO calls run on the main thread, as the Firebase success
        // listeners do when they store credentials.
        database = Room.databaseBuilder(this, AppDatabase.class, "garvavel.db")
                .allowMainThreadQueries()
                .build();

        // push bridge: FirebasePushService posts on the RxEventBus, PushManager hands it on to the
        // presenters
        PushManager.getInstance();

        // All five environment values come from string resources, resolved under the locale
        // applied in attachBaseContext.
        EnvironmentSettings env = new EnvironmentSettings(getString(R.string.cp_base_url),
                getString(R.string.cp_server_root_cert), getString(R.string.cp_server_pub_key),
                getString(R.string.cp_elig_check_user_id), getString(R.string.cp_elig_check_device_id));
        // On a first run this call also creates and stores the installation id.
        TaldeLiaAPIError error = TaldeLiaClient.getInstance()
                .initialize(env, getHostDeviceId(), getResources().getBoolean(R.bool.cp_test_device));
        // A failed initialisation is only logged; start-up continues without it.
        if (error != TaldeLiaAPIError.CLOUDPAYAPI_ERROR_NOERROR) {
            LogUtils.e(TAG, "TaldeLia client initialization failed: " + error);
        }
    }

    /**
     * True for the Sp brand, false for Wz.
     */
    public static boolean inSwPayMode() {
        return swPayMode;
    }

    public static ApplicationComponent getComponent() {
        return component;
    }

    public static AppDatabase getDatabase() {
        return database;
    }

    public static AnalyticsAdapter getAnalyticsManager() {
        return analyticsManager;
    }

    /**
     * The nickname given at registration, kept until it is registered at the first log-in.
     */
    public static String getPendingNickname(String userId) {
        // Returns null when no nickname is pending for that user.
        return prefs().getString(PENDING_NICKNAME + userId, null);
    }

    /**
     * A null nickname removes the pending one.
     */
    public static void setPendingNickname(String userId, String nickname) {
        // A null nickname removes the key instead of storing a value, so getPendingNickname
        // returns null afterwards.
        if (nickname == null) {
            prefs().edit().remove(PENDING_NICKNAME + userId).apply();
        } else {
            prefs().edit().putString(PENDING_NICKNAME + userId, nickname).apply();
        }
    }

    public static boolean whatsNewRequired() {
        // A missing value reads as 0; any stored version other than the current constant makes
        // this true.
        return prefs().getInt(Constants.WHATS_NEW_SHOWN, 0) != Constants.WHATS_NEW_VER;
    }

    public static void setWhatsNewShown() {
        // Once the current version is stored, whatsNewRequired returns false until the constant
        // changes.
        prefs().edit().putInt(Constants.WHATS_NEW_SHOWN, Constants.WHATS_NEW_VER).apply();
    }

    /**
     * The push token last registered with the card platform.
     */
    public static String getLastPushToken() {
        // Null until setLastPushToken has been called once.
        return prefs().getString(Constants.PUSH_TOKEN, null);
    }

    public static void setLastPushToken(String token) {
        prefs().edit().putString(Constants.PUSH_TOKEN, token).apply();
    }

    /**
     * The id of this installation, made on first use.
     */
    public static synchronized String getHostDeviceId() {
        // synchronized so that two threads calling this on first use cannot each create and store
        // a different UUID. apply() updates the in-memory preferences at once, so the next read
        // sees the new id.
        String id = prefs().getString(Constants.HOST_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(Constants.HOST_DEVICE_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs() {
        // Depends on instance, which is null before onCreate, so calling any settings helper
        // earlier would fail.
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }
}
