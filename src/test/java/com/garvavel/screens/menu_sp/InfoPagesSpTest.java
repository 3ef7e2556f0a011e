/*
 * Checks the Sp wallet menu's information screens. The privacy screen is opened from the wallet,
 * and assertPage clicks each of its three items, checking the class of the next screen and a
 * heading in its text. FAQ and About are opened straight from the wallet menu. The About text must
 * carry the current calendar year and a fixed version string.
 */
package com.garvavel.screens.menu_sp;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.about.AboutActivity;
import com.garvavel.screens.customer_service.CustomerServiceSpActivity;
import com.garvavel.screens.data_privacy.DataPrivacySpActivity;
import com.garvavel.screens.faq.FaqSpActivity;
import com.garvavel.screens.privacy.PrivacySpActivity;
import com.garvavel.screens.terms.TermsAndConditionsInfoSpActivity;
import com.garvavel.screens.wallet_sp.WalletJobTest;

import org.junit.Test;

import java.util.Calendar;

import static com.garvavel.screens.account_info.AccountInfoSpTest.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: the wallet menu's terms, data privacy, customer service, FAQ and About screens. */
public class InfoPagesSpTest extends WalletJobTest {

    @Test
    public void eachMenuPageShowsItsText() {
        Activity wallet = wallet();
        Activity privacy = menuItem(wallet, R.id.menu_privacy_view);
        assertEquals(PrivacySpActivity.class, privacy.getClass());
        assertPage(privacy, R.id.menu_terms_view, TermsAndConditionsInfoSpActivity.class, "Garvavel Pay terms of use");
        assertPage(privacy, R.id.menu_data_privacy_view, DataPrivacySpActivity.class, "Garvavel Pay data privacy");
        assertPage(privacy, R.id.menu_customer_service_view, CustomerServiceSpActivity.class, "Garvavel Pay customer service");

        Activity faq = menuItem(wallet, R.id.menu_faq_view);
        assertEquals(FaqSpActivity.class, faq.getClass());
        // The shown text doubles as the failure message, so a failed check prints the whole page.
        assertTrue(shown(faq), shown(faq).contains("Garvavel Pay frequently asked questions"));

        Activity about = menuItem(wallet, R.id.menu_about_view);
        assertEquals(AboutActivity.class, about.getClass());
        // The year comes from Calendar at run time, so this holds in any year, while the version
        // and build numbers are fixed in the expected text.
        assertTrue(shown(about), shown(about).contains("© " + Calendar.getInstance().get(Calendar.YEAR) + " Garvavel Ltd. Version 1.0.45 (10045)"));
    }

    /** Opens a page from its menu item: it shows the English asset page with the app's name. */
    public static void assertPage(Activity menu, int item, Class<?> screen, String heading) {
        click(menu, item);
        Activity page = next(0);
        assertEquals(screen, page.getClass());
        // shown(page) is also the failure message here, so a missing heading prints the text the
        // page did show.
        assertTrue(shown(page), shown(page).contains(heading));
    }
}
