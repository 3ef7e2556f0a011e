package com.garvavel;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.preference.PreferenceManager;

import com.garvavel.screens.welcome.WelcomeActivity;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the jobs that a signed-in user reaches from the settings: a verified account logged in
 * from the welcome screen through the log-in screen, as a returning user does.
 */
public abstract class SignedInJobTest extends JobTest {

    protected static final String PASSWORD = "secret-42";

    /** A new verified account logged in on the log-in screen; returns the wallet. */
    protected static Activity signedIn(String email) {
        verifiedAccount(email, PASSWORD);
        Activity login = logInScreen();
        type(login, R.id.email_edit_view, email);
        type(login, R.id.password_edit_view, PASSWORD);
        click(login, R.id.log_in_button);
        return await();
    }

    /** The log-in screen, opened with the button of the welcome screen of a user who accepted the app terms. */
    protected static Activity logInScreen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("terms_accepted", true).commit();
        click(open(WelcomeActivity.class, null), R.id.log_in_button);
        return next(0);
    }

    /** Lets the app's background work run until it opens a screen or answers with a dialog; returns the screen, if any. */
    protected static Activity await() {
        settle();
        return next(0);
    }

    /** Clicks a view of the screen; returns the screen that the app opens then. */
    protected static Activity clickNext(Activity activity, int id) {
        click(activity, id);
        return next(0);
    }

    /** Sp: the wallet's menu, then one of its items; returns the screen it opens, if any. */
    protected static Activity menuItem(Activity wallet, int item) {
        click(wallet, R.id.overflow_button);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        return next(0);
    }
}
