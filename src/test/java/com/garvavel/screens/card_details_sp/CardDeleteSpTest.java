/*
 * Creates one card, opens it from the Sp wallet and deletes it through the confirm dialog. The
 * details screen must close, the card document must be gone, and the platform must report the
 * token as DELETED. The details' result is then handed back to the wallet, which must show its
 * empty-wallet hint.
 */
package com.garvavel.screens.card_details_sp;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;

import org.junit.Test;

import host.ForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sp: delete a card from its details; the wallet is empty afterwards. */
public class CardDeleteSpTest extends WalletJobTest {

    @Test
    public void deletedCardLeavesTheWallet() {
        DocumentReference applet = card(watch("My watch"), null);
        String tokenId = await(applet.get()).getString("extReference");
        Activity wallet = wallet();
        Activity details = openCard(wallet);

        click(details, R.id.delete_card_view);
        clickDialog(R.id.button_positive);
        assertTrue(details.isFinishing());
        assertFalse(await(applet.get()).exists());
        assertEquals("DELETED", await(cp.getTokenMetaDataWithCache(idToken, cp.getCpUserId(), tokenId)).getTokenInfo().getStatus());

        // The details screen's result is delivered to the wallet by hand, and the test then waits
        // for the wallet to finish its work before looking for the hint.
        ForResult.returnResult(wallet, details);
        settle(() -> !busy());
        assertTrue(visible(wallet, R.id.hint_view));
    }
}
