package com.garvavel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.garvavel.screens.welcome.WelcomeActivity;

import org.robolectric.RuntimeEnvironment;

import host.Screens;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the account job tests (terms, registration, log-in, password reset, sign-out). */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** What the WebView does when its page has loaded: tells the screen's WebViewClient. */
    public static void pageLoaded(Activity activity, int webViewId) {
        WebView page = activity.findViewById(webViewId);
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/");
        Screens.idle(0);
    }

    /** Welcome as a user who has accepted the app terms sees it. */
    public static Activity welcome() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("terms_accepted", true).commit();
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
    }

    /** The message of the dialog showing now. */
    public static String dialogMessage() {
        Dialog dialog = JobTest.dialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.message_view)).getText().toString();
    }
}
