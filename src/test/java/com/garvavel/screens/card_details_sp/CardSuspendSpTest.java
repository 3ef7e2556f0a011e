/*
 * Covers suspending and resuming a card from its Sp details. The same button toggles the token
 * between SUSPENDED_BY_USER and ACTIVE, and its label swaps between the activate and suspend
 * strings. A card suspended directly on the platform must show as suspended in the wallet and
 * offer activation in its details.
 */
package com.garvavel.screens.card_details_sp;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: suspend and resume a card from its details. */
public class CardSuspendSpTest extends WalletJobTest {

    @Test
    public void suspendThenResume() {
        DocumentReference applet = card(watch("My watch"), null);
        Activity details = openCard(wallet());

        click(details, R.id.suspend_card_view);
        // The state is read only after the screen is no longer busy, so the platform call has had
        // time to finish.
        settle(() -> !busy());
        assertEquals("SUSPENDED_BY_USER", tokenState(applet));
        assertTrue(shown(details).contains(details.getString(R.string.card_activate)));

        // The same view is clicked again: it toggles, so a second click resumes the card.
        click(details, R.id.suspend_card_view);
        settle(() -> !busy());
        assertEquals("ACTIVE", tokenState(applet));
        assertTrue(shown(details).contains(details.getString(R.string.card_suspend)));
    }

    @Test
    public void suspendedCardShowsResume() {
        DocumentReference applet = card(watch("My watch"), null);
        // The token is suspended before the wallet opens, so the wallet's first load must already
        // see the suspended status.
        await(cp.suspendToken(idToken, cp.getCpUserId(), await(applet.get()).getString("extReference")));
        Activity wallet = wallet();
        assertTrue(shown(wallet), shown(wallet).contains(wallet.getString(R.string.card_status_suspended)));

        Activity details = openCard(wallet);
        assertTrue(shown(details), shown(details).contains(details.getString(R.string.card_activate)));
    }
}
