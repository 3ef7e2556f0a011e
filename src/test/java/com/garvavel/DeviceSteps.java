package com.garvavel;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.screens.welcome.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import host.Screens;

import static org.robolectric.Shadows.shadowOf;

/** Steps the device job tests share: a new user logged in from Welcome, a card and a watch entered. */
public final class DeviceSteps {

    public static final String PASSWORD = "Secret123!";

    private DeviceSteps() {
    }

    /**
     * A phone with a screen lock where the app terms were accepted before; a new verified user
     * logs in on the log-in screen reached from Welcome. Returns the wallet the log-in opens, once
     * loaded.
     */
    public static Activity logIn(String email) {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("terms_accepted", true).commit();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        JobTest.verifiedAccount(email, PASSWORD);
        Activity welcome = Screens.start(new Intent(app, WelcomeActivity.class));
        JobTest.click(welcome, R.id.log_in_button);
        Activity logIn = JobTest.next(0);
        JobTest.type(logIn, R.id.email_edit_view, email);
        JobTest.type(logIn, R.id.password_edit_view, PASSWORD);
        JobTest.click(logIn, R.id.log_in_button);
        JobTest.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity next = JobTest.next(0);
        JobTest.settle(() -> JobTest.dialog() == null);
        return next;
    }

    /** Fills the new-card screen (either brand) with a card and presses Next. */
    public static void enterCard(Activity newCard) {
        JobTest.type(newCard, R.id.card_name_edit_view, "JO DOE");
        JobTest.type(newCard, R.id.card_number_view, "4111 1111 1111 1111");
        JobTest.type(newCard, R.id.card_month_view, "12");
        JobTest.type(newCard, R.id.card_year_view, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 3));
        JobTest.type(newCard, R.id.card_cvv_view, "123");
        JobTest.click(newCard, R.id.next_button);
    }

    /** Sp: a card entered on the wallet's new-card screen; the template screen it leads to, its feed loaded. */
    public static Activity templatesSp() {
        JobTest.click(logIn(JobTest.newEmail()), R.id.add_card_button);
        enterCard(JobTest.next(0));
        Activity templates = JobTest.next(0);
        RecyclerView list = templates.findViewById(R.id.recycler_view);
        JobTest.settle(() -> list.getAdapter().getItemCount() > 0);
        return templates;
    }

    /** Sp: the template screen's first template, named on the details screen; the reader choice it leads to. */
    public static Activity readerPickerSp() {
        JobTest.click(templatesSp(), R.id.btn_next);
        Activity details = JobTest.next(0);
        JobTest.type(details, R.id.se_name_edit_view, "Wrist");
        JobTest.click(details, R.id.next_button);
        return JobTest.next(0);
    }

    /** Sp: the wallet's menu, then Settings. */
    public static Activity settingsSp(Activity wallet) {
        JobTest.click(wallet, R.id.overflow_button);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_settings_view).performClick();
        return JobTest.next(0);
    }

    /** Wz: a watch with the feed's first template registered from the wallet's Devices tab; the wallet it goes back to, loaded. */
    public static Activity watchWz(Activity wallet, String name) {
        JobTest.click(wallet, R.id.nav_device);
        JobTest.click(JobTest.next(0), R.id.brand_next_button);
        Activity templates = JobTest.next(0);
        RecyclerView list = templates.findViewById(R.id.device_list_rv);
        JobTest.settle(() -> list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        JobTest.type(templates, R.id.device_name_edit, name);
        JobTest.click(templates, R.id.device_save_button);
        JobTest.settle(() -> JobTest.dialogText().contains("registered"));
        JobTest.clickDialog(R.id.button_positive);
        Activity back = JobTest.next(0);
        JobTest.settle(() -> JobTest.shown(back).contains(name));
        return back;
    }

    /** The user's watches in the app's back end. */
    public static List<DocumentSnapshot> watches() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseFirestore.getInstance().collection("users").document(uid).collection("devices")
                .document("se").collection("list").get().getResult().getDocuments();
    }
}
