/*
 * Checks the Wz wallet going from empty to filled. With no watch, the carousel is hidden while the
 * swipe-refresh container shows. A watch and card added afterwards appear only after a pull to
 * refresh, giving one carousel item, the watch's name and the card's masked number.
 */
package com.garvavel.screens.wallet_wz;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.screens.wallet_sp.WalletJobTest;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wz: the wallet's device carousel with the card of the selected watch; pull to refresh. */
public class WalletWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void emptyWalletThenPullToRefreshShowsTheWatchAndItsCard() throws Exception {
        Activity wallet = wallet();
        // brandWz() in brand() must make wallet() open WalletWzActivity.
        assertEquals(WalletWzActivity.class, wallet.getClass());
        assertFalse(visible(wallet, R.id.devices_rv));
        assertTrue(visible(wallet, R.id.devices_swipe_refresh));

        SeDevice watch = watch("My watch");
        card(watch, null);
        // The watch and card are created after the wallet opened, so only the refresh can bring
        // them onto the screen.
        pullToRefresh(wallet.findViewById(R.id.devices_swipe_refresh));
        settle(() -> ((TextView) wallet.findViewById(R.id.card_number_view)).length() > 0);
        RecyclerView devices = wallet.findViewById(R.id.devices_rv);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertTrue(shown(wallet), shown(wallet).contains("My watch"));
        // The masked form is four dots and the last four digits; "0009" depends on the card that
        // card() creates.
        assertEquals("•••• 0009", ((TextView) wallet.findViewById(R.id.card_number_view)).getText().toString());
    }
}
