/*
 * Tests the Sp fingerprint feature, kept as the fingerprint_feature flag in the default shared
 * preferences that prefs() reads and writes. Switching it on in the settings lets the enrolled
 * finger, given through Fingerprint.touch, log the last user back in after sign-out. A finger that
 * is not enrolled only changes the hint text. Another account logging in clears the flag. With no
 * enrolled fingers, the switch shows a dialog and the flag stays off.
 */
package com.garvavel.screens.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.app.App;
import com.garvavel.db.UserModel;
import com.garvavel.screens.settings_sp.SettingsSpActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import host.Fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sp: the fingerprint setting, and the log-in with the finger as the last user. */
public class FingerprintLogInSpTest extends SignedInJobTest {

    @Test
    public void settingOnThenTheEnrolledFingerLogsTheLastUserIn() {
        String email = newEmail();
        Activity wallet = signedIn(email);
        Activity settings = menuItem(wallet, R.id.menu_settings_view);
        assertEquals(SettingsSpActivity.class, settings.getClass());
        click(settings, R.id.menu_fingerprint_view);
        // Read back with default false, so true proves the click wrote the flag.
        assertTrue(prefs().getBoolean("fingerprint_feature", false));

        menuItem(wallet, R.id.menu_sign_out_view);
        clickDialog(R.id.button_positive);
        // The screen that follows sign-out leads by its log-in button to the log-in screen, whose
        // visible hint offers the finger.
        click(next(0), R.id.log_in_button);
        Activity login = next(0);
        assertEquals(View.VISIBLE, login.findViewById(R.id.hint_view).getVisibility());
        Fingerprint.touch(true);
        // touch(true) is the enrolled finger; await lets the sign-in finish and returns the wallet
        // it opens.
        assertEquals(WalletSpActivity.class, await().getClass());
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void aFingerNotEnrolledIsAnsweredAndLogsNobodyIn() {
        // commit writes synchronously, so the flag is set before the log-in screen reads it.
        prefs().edit().putBoolean("fingerprint_feature", true).commit();
        Activity login = logInScreen();
        Fingerprint.touch(false);
        assertEquals(login.getString(R.string.fingerprint_not_recognized),
                ((TextView) login.findViewById(R.id.hint_view)).getText().toString());
        // A refused finger signs nobody in, so there is still no current user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void anotherAccountLoggingInTurnsTheFingerprintOff() {
        String last = newEmail();
        // The last stored user row names a verified account other than the one that signs in next,
        // and the flag is on.
        verifiedAccount(last, PASSWORD);
        App.getDatabase().userDao().insert(new UserModel(last, PASSWORD));
        prefs().edit().putBoolean("fingerprint_feature", true).commit();
        assertEquals(WalletSpActivity.class, signedIn(newEmail()).getClass());
        // Read with default true, so a missing key fails as well and only an explicit false
        // passes.
        assertFalse(prefs().getBoolean("fingerprint_feature", true));
    }

    @Test
    public void withNoFingerEnrolledTheSettingStaysOff() {
        // Zero default fingerprints makes the fingerprint manager report that no finger is
        // enrolled.
        Shadow.<ShadowFingerprintManager>extract(RuntimeEnvironment.getApplication()
                .getSystemService(FingerprintManager.class)).setDefaultFingerprints(0);
        Activity settings = menuItem(signedIn(newEmail()), R.id.menu_settings_view);
        click(settings, R.id.menu_fingerprint_view);
        assertTrue(dialogText().contains(settings.getString(R.string.fingerprint_no_fingerprints)));
        assertFalse(prefs().getBoolean("fingerprint_feature", false));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
