/*
 * Checks the Wz wallet's card and transactions switch and the card details screen. After the card
 * number is shown, the transactions switch must list the newest non-declined merchant, fetched
 * directly from the platform, or show the empty hint. Switching back to the card and tapping its
 * image opens the details through ForResult.open. The details must offer suspend and the issuer
 * call text.
 */
package com.garvavel.screens.card_details_wz;

import android.app.Activity;
import android.widget.TextView;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;
import com.taldelia.sdk.model.GetTransactionHistoryRequest;
import com.taldelia.sdk.model.TransactionData;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import host.ForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the selected watch's card transactions in the wallet, and the card's details screen. */
public class CardDetailsWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void transactionsTabAndCardDetails() {
        DocumentReference applet = card(watch("My watch"), null);
        Activity wallet = wallet();
        // The wallet loads the card asynchronously; waiting for a non-empty card number means the
        // switches act on a loaded card.
        settle(() -> ((TextView) wallet.findViewById(R.id.card_number_view)).length() > 0);

        click(wallet, R.id.transactions_switch_btn);
        settle(() -> !busy());
        String tokenId = await(applet.get()).getString("extReference");
        List<TransactionData> all = await(cp.getTransactions(idToken, cp.getCpUserId(), tokenId,
                new GetTransactionHistoryRequest(tokenId, 20, ""))).getTransactions();
        String newest = null;
        for (TransactionData t : all) {
            // declined purchases are left out
            if (newest == null && !"DECLINED".equals(t.getStatus())) newest = t.getMerchantName();
        }
        // Example: for [DECLINED A, APPROVED B, APPROVED C] newest is B and the wallet text must
        // contain B; for an empty or all-declined list the hint must be visible instead.
        assertTrue(shown(wallet), newest == null ? visible(wallet, R.id.transactions_hint_view) : shown(wallet).contains(newest));

        click(wallet, R.id.card_switch_btn);
        // Switching back reloads the card view, so the number is awaited again before the image is
        // tapped.
        settle(() -> ((TextView) wallet.findViewById(R.id.card_number_view)).length() > 0);
        click(wallet, R.id.card_img);
        Activity details = ForResult.open(wallet);
        settle(() -> !busy());
        assertEquals(CardDetailsWzActivity.class, details.getClass());
        assertTrue(shown(details), shown(details).contains(details.getString(R.string.wz_suspend)));
        assertTrue(shown(details), shown(details).contains("Call Issuer 453275"));
    }
}
