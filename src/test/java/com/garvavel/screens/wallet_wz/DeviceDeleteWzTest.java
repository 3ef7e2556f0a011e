/*
 * Tests deleting a watch from the Wz wallet's device carousel. deleteFirstWatch taps se_delete on
 * the carousel's first child and confirms with the dialog's positive button. With a card, the
 * token's status must read "DELETED", the applet document must be gone, dm must list no devices,
 * and the carousel adapter must be empty and hidden. Without a card, only the device list and the
 * carousel's visibility are checked.
 */
package com.garvavel.screens.wallet_wz;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wz: delete a watch from the wallet's carousel, with its card or without one. */
public class DeviceDeleteWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void watchWithCardIsDeletedWithItsCard() {
        SeDevice watch = watch("My watch");
        DocumentReference applet = card(watch, null);
        // The token id is taken from the applet before deletion, since the document goes away with
        // the watch.
        String tokenId = await(applet.get()).getString("extReference");
        Activity wallet = wallet();
        // Waiting for the card number makes sure the carousel and card have loaded before the
        // first child is touched.
        settle(() -> ((TextView) wallet.findViewById(R.id.card_number_view)).length() > 0);

        deleteFirstWatch(wallet);
        assertEquals("DELETED", await(cp.getTokenMetaDataWithCache(idToken, cp.getCpUserId(), tokenId)).getTokenInfo().getStatus());
        assertFalse(await(applet.get()).exists());
        assertTrue(await(dm.getSeDevices(uid)).isEmpty());
        // Both the adapter count and visibility are checked: the carousel must be emptied and also
        // hidden.
        assertEquals(0, ((RecyclerView) wallet.findViewById(R.id.devices_rv)).getAdapter().getItemCount());
        assertFalse(visible(wallet, R.id.devices_rv));
    }

    @Test
    public void watchWithoutCardIsDeleted() {
        watch("Old watch");
        Activity wallet = wallet();
        // With no card, no_card_view showing is the signal that the wallet has loaded the watch.
        settle(() -> visible(wallet, R.id.no_card_view));

        deleteFirstWatch(wallet);
        assertTrue(await(dm.getSeDevices(uid)).isEmpty());
        assertFalse(visible(wallet, R.id.devices_rv));
    }

    /** The delete button on the carousel's watch, then Yes. */
    private static void deleteFirstWatch(Activity wallet) {
        RecyclerView devices = wallet.findViewById(R.id.devices_rv);
        // getChildAt(0) is the first attached item; with a single watch, that is the watch being
        // deleted.
        devices.getChildAt(0).findViewById(R.id.se_delete).performClick();
        clickDialog(R.id.button_positive);
    }
}
