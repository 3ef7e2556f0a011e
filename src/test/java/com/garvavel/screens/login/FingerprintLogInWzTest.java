/*
 * Runs the fingerprint round trip in the Wz layout, where the switch sits in the app settings
 * reached through the settings tab and sign-out is on the account tab. The switch writes
 * fingerprint_feature, then the user signs out and reaches the log-in screen. Touching with the
 * enrolled finger must then open the wallet again as the same user.
 */
package com.garvavel.screens.login;

import android.app.Activity;

import androidx.preference.PreferenceManager;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.screens.settings_wz.SettingsAppWzActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import host.Fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the fingerprint setting of the app settings, then the log-in with the finger. */
public class FingerprintLogInWzTest extends SignedInJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }


    @Test
    public void settingOnThenTheEnrolledFingerLogsTheLastUserIn() {
        String email = newEmail();
        Activity wallet = signedIn(email);
        assertEquals(WalletWzActivity.class, wallet.getClass());
        click(wallet, R.id.nav_settings);
        Activity appSettings = clickNext(next(0), R.id.app_settings_btn);
        assertEquals(SettingsAppWzActivity.class, appSettings.getClass());
        click(appSettings, R.id.fingerprint_switch);
        // The preferences are read through appSettings, which resolves to the same default file as
        // the application context.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(appSettings).getBoolean("fingerprint_feature", false));

        click(appSettings, R.id.nav_account);
        click(next(0), R.id.sign_out_btn);
        clickDialog(R.id.button_positive);
        clickNext(next(0), R.id.log_in_button);
        Fingerprint.touch(true);
        assertEquals(WalletWzActivity.class, await().getClass());
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
