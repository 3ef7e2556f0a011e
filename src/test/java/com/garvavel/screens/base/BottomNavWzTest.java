/*
 * Walks the Wz bottom navigation from the wallet through settings, device brand and account; each
 * tab is opened from the previous screen by tab(), which asserts the class of the screen opened.
 * On the account tab, tapping the current tab must start nothing. Tapping Home must ask for the
 * wallet with FLAG_ACTIVITY_CLEAR_TOP while the account screen finishes.
 */
package com.garvavel.screens.base;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.R;
import com.garvavel.screens.account_settings_wz.AccountSettingsWzActivity;
import com.garvavel.screens.device_brand_wz.DeviceBrandWzActivity;
import com.garvavel.screens.settings_wz.SettingsWzActivity;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.garvavel.screens.wallet_wz.WalletWzActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Wz: the bottom navigation bar's four tabs, from the wallet and from each other. */
public class BottomNavWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void eachTabOpensItsScreen() {
        Activity wallet = wallet();
        Activity settings = tab(wallet, R.id.nav_settings, SettingsWzActivity.class);
        Activity devices = tab(settings, R.id.nav_device, DeviceBrandWzActivity.class);
        Activity account = tab(devices, R.id.nav_account, AccountSettingsWzActivity.class);

        click(account, R.id.nav_account);
        assertNull(asked());
        click(account, R.id.nav_home);
        Intent home = asked();
        assertEquals(WalletWzActivity.class.getName(), home.getComponent().getClassName());
        // The bitmask test passes whatever other flags are set; CLEAR_TOP brings back the existing
        // wallet instead of stacking a new one above the tabs.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(account.isFinishing());
    }

    private static Activity tab(Activity from, int tab, Class<?> screen) {
        click(from, tab);
        Activity opened = next(0);
        assertEquals(screen, opened.getClass());
        return opened;
    }
}
