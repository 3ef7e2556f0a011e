package com.garvavel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.garvavel.screens.welcome.WelcomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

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

    /** The dialog showing now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the dialog showing now. */
    public static String dialogMessage() {
        Dialog dialog = dialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.message_view)).getText().toString();
    }

    public static void clickDialog(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        Screens.idle(0);
    }

    /** Lets the app's background work and the main looper run until the condition holds (at most ~10 s). */
    public static void settle(BooleanSupplier until) {
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) {
            Screens.idle(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Screens.idle(0);
    }

    /** Settles until the app asks for a new screen or shows a dialog. */
    public static void settle() {
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || (dialog() != null && !isProgress(dialog())));
    }

    private static boolean isProgress(Dialog dialog) {
        return dialog.findViewById(R.id.button_positive) == null;
    }
}
