/*
 * Tests the card status switch under the Wz brand, in both directions. Each step clicks the switch
 * and waits until busy() is false. It then checks the token state read through tokenState and the
 * switch's label: wz_activate while the card is suspended, wz_suspend while it is active. The
 * second test suspends the token through cp before the wallet opens, then resumes it on the
 * details screen that tapping card_img starts for a result.
 */
package com.garvavel.screens.wallet_wz;

import android.app.Activity;
import android.widget.TextView;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;

import org.junit.BeforeClass;
import org.junit.Test;

import host.ForResult;

import static org.junit.Assert.assertEquals;

/** Wz: suspend and resume the selected watch's card with the wallet's switch. */
public class CardSuspendWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void suspendThenResume() {
        DocumentReference applet = card(watch("My watch"), null);
        Activity wallet = cardShown();

        click(wallet, R.id.card_status_switch);
        // The state checks only run once busy() turns false, so they cannot read the state before
        // the switch's work has finished.
        settle(() -> !busy());
        assertEquals("SUSPENDED_BY_USER", tokenState(applet));
        assertEquals(wallet.getString(R.string.card_status_suspended), text(wallet, R.id.card_status_text));
        assertEquals(wallet.getString(R.string.wz_activate), text(wallet, R.id.card_status_switch));

        click(wallet, R.id.card_status_switch);
        settle(() -> !busy());
        assertEquals("ACTIVE", tokenState(applet));
        assertEquals(wallet.getString(R.string.wz_suspend), text(wallet, R.id.card_status_switch));
    }

    @Test
    public void suspendedCardIsResumedOnItsDetails() {
        DocumentReference applet = card(watch("My watch"), null);
        // Suspending before wallet() is called means both the wallet and the details screen load
        // an already suspended token.
        await(cp.suspendToken(idToken, cp.getCpUserId(), await(applet.get()).getString("extReference")));
        Activity wallet = cardShown();

        // resumed on the card's details screen, whose switch shows the card's state
        click(wallet, R.id.card_img);
        // ForResult.open starts the screen the wallet last asked for with startActivityForResult,
        // or returns null if there was none.
        Activity details = ForResult.open(wallet);
        assertEquals(details.getString(R.string.wz_activate), text(details, R.id.card_status_switch));
        click(details, R.id.card_status_switch);
        settle(() -> !busy());
        assertEquals("ACTIVE", tokenState(applet));
        assertEquals(details.getString(R.string.wz_suspend), text(details, R.id.card_status_switch));
    }

    /**
     * Opens the wallet and waits until card_number_view has text, so switch clicks act on a loaded
     * card.
     */
    private static Activity cardShown() {
        Activity wallet = wallet();
        settle(() -> ((TextView) wallet.findViewById(R.id.card_number_view)).length() > 0);
        return wallet;
    }

    /**
     * The switch is read with this helper too, so its label is compared as its TextView text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
