package com.garvavel.screens.card_eligibility;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.launcher.AppLauncherActivity;
import com.garvavel.screens.welcome.WelcomeActivity;

import org.robolectric.RuntimeEnvironment;

import host.Screens;

import static org.robolectric.Shadows.shadowOf;

/** Steps the card job tests share: the program's start to Welcome, log-in and pickers. */
public final class CardSteps {

    private CardSteps() {
    }

    /**
     * The program started on a phone where the app terms were accepted before and the screen lock
     * is set: the launcher, then Welcome, which loads the card rules from config/.
     */
    public static Activity welcome() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("terms_accepted", true).commit();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        Activity screen = Screens.start(new Intent(app, AppLauncherActivity.class));
        while (!(screen instanceof WelcomeActivity)) {
            Screens.idle(10_000);
            screen = Screens.startNext();
        }
        return screen;
    }

    /** A verified user logs in on the log-in screen reached from Welcome; the wallet start is left aside. */
    public static void logIn(String email, String password) {
        Activity welcome = welcome();
        welcome.findViewById(R.id.log_in_button).performClick();
        Activity logIn = Screens.startNext();
        ((TextView) logIn.findViewById(R.id.email_edit_view)).setText(email);
        ((TextView) logIn.findViewById(R.id.password_edit_view)).setText(password);
        logIn.findViewById(R.id.log_in_button).performClick();
        JobTest.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The intent of the screen the app asked for last (taken from the queue, not started), or null. */
    public static Intent nextIntent() {
        Screens.idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a field's number picker, turns it to the value and confirms. */
    public static void pick(Activity screen, int fieldId, int value) {
        screen.findViewById(fieldId).performClick();
        Screens.idle(0);
        picker(JobTest.dialog().getWindow().getDecorView()).setValue(value);
        JobTest.clickDialog(R.id.button_positive);
    }

    private static NumberPicker picker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
