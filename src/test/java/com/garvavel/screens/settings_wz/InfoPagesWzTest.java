/*
 * Under the Wz brand, opens each information page from where the app places it. Data privacy, and
 * the Help screen, are reached from the settings tab. FAQ, customer service and About are reached
 * from Help. The terms are reached from the account tab. It checks each page's class and a line of
 * its text.
 */
package com.garvavel.screens.settings_wz;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.about.AboutActivity;
import com.garvavel.screens.customer_service.CustomerServiceWzActivity;
import com.garvavel.screens.data_privacy.DataPrivacyWzActivity;
import com.garvavel.screens.faq.FaqWzActivity;
import com.garvavel.screens.terms.TermsAndConditionsInfoWzActivity;
import com.garvavel.screens.wallet_sp.WalletJobTest;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.garvavel.screens.menu_sp.InfoPagesSpTest.assertPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: data privacy from the settings tab; FAQ, customer service and About from Help; terms from the account tab. */
public class InfoPagesWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void eachHelpPageShowsItsText() {
        Activity wallet = wallet();
        click(wallet, R.id.nav_settings);
        Activity settings = next(0);
        assertEquals(SettingsWzActivity.class, settings.getClass());
        assertPage(settings, R.id.privacy_btn, DataPrivacyWzActivity.class, "Garvavel Wear data privacy");

        click(settings, R.id.help_btn);
        Activity help = next(0);
        assertEquals(HelpActivityWz.class, help.getClass());
        assertPage(help, R.id.faq_btn, FaqWzActivity.class, "Garvavel Wear frequently asked questions");
        assertPage(help, R.id.customer_service_btn, CustomerServiceWzActivity.class, "Garvavel Wear customer service");
        click(help, R.id.about_btn);
        Activity about = next(0);
        assertEquals(AboutActivity.class, about.getClass());
        // The whole screen text is the failure message, so a mismatch shows what About actually
        // displays.
        assertTrue(shown(about), shown(about).contains("Garvavel Ltd. Version 1.0.45 (10045)"));

        // Goes back to the wallet's bottom navigation; the account tab is reached from there and
        // not from the settings.
        click(wallet, R.id.nav_account);
        assertPage(next(0), R.id.tc_btn, TermsAndConditionsInfoWzActivity.class, "Garvavel Wear terms of use");
    }
}
