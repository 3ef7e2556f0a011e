/*
 * Checks the Wz brand: after a watch's card is terminated on the card platform and a
 * tokenStateChange push arrives, the open wallet shows the card-deleted notice. It reuses the Sp
 * test's push and notification helpers.
 */
package com.garvavel.network.push;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Wz: the card platform's push of a token state change, shown on the open wallet. */
public class TokenStatePushWzTest extends WalletJobTest {

    /**
     * Runs before the app is created, so the Wz brand property is already set when the app starts.
     */
    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void deletedTokenIsToldOnTheWallet() {
        DocumentReference applet = card(watch("My watch"), null);
        String tokenId = await(applet.get()).getString("extReference");
        Activity wallet = wallet();

        await(cp.terminateToken(idToken, cp.getCpUserId(), tokenId));
        TokenStatePushSpTest.push("{\"action\":\"tokenStateChange\",\"tokenId\":\"" + tokenId + "\"}");
        settle(() -> TokenStatePushSpTest.notification() != null);
        assertEquals(wallet.getString(R.string.card_deleted, "0009"), TokenStatePushSpTest.notification());
    }
}
