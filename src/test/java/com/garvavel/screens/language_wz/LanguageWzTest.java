/*
 * Switches the Wz app to Italian on the language screen, reached through the settings tab and the
 * app settings, and follows the effect wherever it should show. After confirm, the next activity
 * must be a new wallet, and both its configuration locale and the default Locale must be Italian.
 * Its labels, the settings screen and the data privacy page then show Italian text. A
 * password-reset letter sent afterwards carries the Italian language code, so the choice reached
 * Firebase auth too.
 */
package com.garvavel.screens.language_wz;

import android.app.Activity;
import android.widget.RadioGroup;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.screens.data_privacy.DataPrivacyWzActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the language screen of the app settings; the app, its pages and Firebase follow. */
public class LanguageWzTest extends SignedInJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void italianChosenRestartsTheWalletInItalian() {
        String email = newEmail();
        click(signedIn(email), R.id.nav_settings);
        Activity screen = clickNext(clickNext(next(0), R.id.app_settings_btn), R.id.choose_language_btn);
        assertEquals(LanguageWzActivity.class, screen.getClass());
        ((RadioGroup) screen.findViewById(R.id.language_group_view)).check(R.id.lang_it);
        click(screen, R.id.confirm_button);

        Activity wallet = next(0);
        assertEquals(WalletWzActivity.class, wallet.getClass());
        assertEquals("it", wallet.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("it", Locale.getDefault().getLanguage());
        assertTrue(shown(wallet).contains("Impostazioni"));
        click(wallet, R.id.nav_settings);
        Activity settings = next(0);
        assertTrue(shown(settings).contains("Impostazioni app"));
        Activity page = clickNext(settings, R.id.privacy_btn);
        assertEquals(DataPrivacyWzActivity.class, page.getClass());
        assertTrue(shown(page).contains("Protezione dei dati"));
        // The letter is sent after the switch, so its languageCode shows the language the app set
        // on Firebase auth.
        FirebaseAuth.getInstance().sendPasswordResetEmail(email);
        List<FirebaseAuth.Letter> letters = FirebaseAuth.sentLetters();
        assertEquals("it", letters.get(letters.size() - 1).languageCode);
    }
}
