/*
 * Opens a new card's details from the Sp wallet and checks that they show the token's PAN suffix
 * taken from the card platform. After the transactions button is tapped, the test fetches the
 * transactions itself. It expects the merchant of the first non-declined one on screen, or the
 * empty hint when there is none.
 */
package com.garvavel.screens.card_details_sp;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;
import com.taldelia.sdk.model.GetTransactionHistoryRequest;
import com.taldelia.sdk.model.TransactionData;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: a card's details from the wallet, and its transactions. */
public class CardDetailsSpTest extends WalletJobTest {

    @Test
    public void walletCardOpensItsDetailsAndTransactions() {
        DocumentReference applet = card(watch("My watch"), null);
        Activity details = openCard(wallet());
        assertEquals(CardDetailsSpActivity.class, details.getClass());
        String tokenId = await(applet.get()).getString("extReference");
        String tokenPan = await(cp.getTokenMetaDataWithCache(idToken, cp.getCpUserId(), tokenId)).getTokenInfo().getTokenPanSuffix();
        // The suffix is shown after four bullets and a space, e.g. "•••• 1234" for a suffix of
        // 1234.
        assertTrue(shown(details), shown(details).contains("•••• " + tokenPan));

        click(details, R.id.card_transactions_button);
        settle(() -> !busy());
        List<TransactionData> all = await(cp.getTransactions(idToken, cp.getCpUserId(), tokenId,
                new GetTransactionHistoryRequest(tokenId, 20, ""))).getTransactions();
        for (TransactionData t : all) {
            // the newest purchase that went through is at the top; declined ones are left out
            if (!"DECLINED".equals(t.getStatus())) {
                assertTrue(shown(details), shown(details).contains(t.getMerchantName()));
                // Returning on the first match means the hint check below runs only when every
                // entry is declined or the list is empty.
                return;
            }
        }
        assertTrue(visible(details, R.id.transactions_hint_view));
    }
}
