package com.garvavel;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.garvavel.screens.welcome.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.Screens;

import static org.robolectric.Shadows.shadowOf;

/** Steps the device job tests share: a new user logged in from Welcome, dialogs, waiting. */
public final class DeviceSteps {

    public static final String PASSWORD = "Secret123!";

    private DeviceSteps() {
    }

    /**
     * A phone with a screen lock where the app terms were accepted before; a new verified user
     * logs in on the log-in screen reached from Welcome. Returns the screen the log-in opens
     * (Sp: the new-card screen; Wz: the wallet, once loaded).
     */
    public static Activity logIn(String email) {
        long t00=System.currentTimeMillis();
        Context app = RuntimeEnvironment.getApplication();
        // Android creates the providers of the merged manifest; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("terms_accepted", true).commit();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        System.out.println("T0 a " + (System.currentTimeMillis()-t00));
        JobTest.verifiedAccount(email, PASSWORD);
        System.out.println("T0 b " + (System.currentTimeMillis()-t00));
        Activity welcome = Screens.start(new Intent(app, WelcomeActivity.class));
        System.out.println("T0 c " + (System.currentTimeMillis()-t00));
        JobTest.click(welcome, R.id.log_in_button);
        Activity logIn = JobTest.next(0);
        System.out.println("T0 d " + (System.currentTimeMillis()-t00));
        JobTest.type(logIn, R.id.email_edit_view, email);
        JobTest.type(logIn, R.id.password_edit_view, PASSWORD);
        JobTest.click(logIn, R.id.log_in_button);
        long t0=System.currentTimeMillis();
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        System.out.println("T login " + (System.currentTimeMillis()-t0));
        Activity next = JobTest.next(0);
        System.out.println("T next " + (System.currentTimeMillis()-t0));
        settle(() -> dialog() == null);
        System.out.println("T loaded " + (System.currentTimeMillis()-t0));
        return next;
    }

    /** The user's watches in the app's back end. */
    public static List<DocumentSnapshot> watches() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseFirestore.getInstance().collection("users").document(uid).collection("devices")
                .document("se").collection("list").get().getResult().getDocuments();
    }

    /** The dialog showing now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null ? "" : String.join("\n", Screens.texts(dialog.getWindow().getDecorView()));
    }

    public static void clickDialog(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        Screens.idle(0);
    }

    /** Lets the app's background work and the main looper run until the condition holds (at most ~10 s). */
    public static void settle(BooleanSupplier until) {
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) {
            // A little simulated time too, so that posted frames (layout) run.
            Screens.idle(20);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Screens.idle(20);
    }
}
