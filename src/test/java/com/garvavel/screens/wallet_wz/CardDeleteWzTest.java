/*
 * Verifies deleting the selected watch's card under the Wz brand. After the card number shows, the
 * delete button and the dialog's positive button must remove the applet document. The token's
 * status read through cp must then be "DELETED", no_card_view must show and "My watch" must still
 * be listed. brand() is static because @BeforeClass runs it once before the class's tests.
 */
package com.garvavel.screens.wallet_wz;

import android.app.Activity;
import android.widget.TextView;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wz: delete the selected watch's card; the watch stays, without a card. */
public class CardDeleteWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void deletedCardLeavesTheWatchWithoutCard() {
        DocumentReference applet = card(watch("My watch"), null);
        // The token id is read before deletion, because the applet document that holds it in
        // extReference is gone afterwards.
        String tokenId = await(applet.get()).getString("extReference");
        Activity wallet = wallet();
        // Waiting until card_number_view has text makes the delete button act on a loaded card.
        settle(() -> ((TextView) wallet.findViewById(R.id.card_number_view)).length() > 0);

        click(wallet, R.id.card_delete_btn);
        clickDialog(R.id.button_positive);
        assertFalse(await(applet.get()).exists());
        assertEquals("DELETED", await(cp.getTokenMetaDataWithCache(idToken, cp.getCpUserId(), tokenId)).getTokenInfo().getStatus());
        assertTrue(visible(wallet, R.id.no_card_view));
        // The shown text doubles as the assertion message, so a failure prints what was on screen.
        assertTrue(shown(wallet), shown(wallet).contains("My watch"));
    }
}
