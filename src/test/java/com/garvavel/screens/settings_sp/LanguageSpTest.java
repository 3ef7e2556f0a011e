/*
 * Drives the settings' language dialog as a signed-in user and picks German. It then checks that
 * the choice reaches four places: the restarted wallet's resources, the JVM default locale, a page
 * opened from the wallet's menu, and the language code on the next letter Firebase Auth sends.
 */
package com.garvavel.screens.settings_sp;

import android.app.Activity;
import android.widget.RadioGroup;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.screens.data_privacy.DataPrivacySpActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: the language dialog of the settings; the app, its pages and Firebase follow. */
public class LanguageSpTest extends SignedInJobTest {

    @Test
    public void germanChosenInTheDialogRestartsTheWalletInGerman() {
        String email = newEmail();
        Activity settings = menuItem(signedIn(email), R.id.menu_settings_view);
        click(settings, R.id.menu_language_view);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.language_group_view)).check(R.id.lang_de);
        clickDialog(R.id.button_positive);

        // The screen started after the dialog's positive button must be the wallet, already in
        // German.
        Activity wallet = next(0);
        assertEquals(WalletSpActivity.class, wallet.getClass());
        assertEquals("de", wallet.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Checked apart from the wallet's configuration, since an activity's resources can be
        // German while the JVM default locale is not.
        assertEquals("de", Locale.getDefault().getLanguage());
        assertTrue(shown(wallet).contains("Karte hinzufügen"));
        Activity page = clickNext(menuItem(wallet, R.id.menu_privacy_view), R.id.menu_data_privacy_view);
        assertEquals(DataPrivacySpActivity.class, page.getClass());
        assertTrue(shown(page).contains("Datenschutz"));
        // Only the last letter in the list is checked, so it must be the reset letter sent here.
        FirebaseAuth.getInstance().sendPasswordResetEmail(email);
        List<FirebaseAuth.Letter> letters = FirebaseAuth.sentLetters();
        assertEquals("de", letters.get(letters.size() - 1).languageCode);
    }
}
