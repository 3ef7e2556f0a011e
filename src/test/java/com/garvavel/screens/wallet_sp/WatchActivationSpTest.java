/*
 * Checks the activation-code gate on a watch's card. A card created with the code "12345678" first
 * shows the verification-required text. enterCode taps the card, types into the dialog's code
 * input and taps Verify. A matching code clears the stored actCode field, and after that the card
 * opens CardDetailsSpActivity. A wrong code leaves actCode unchanged and shows the error text, and
 * the dialog's positive button brings the code input back.
 */
package com.garvavel.screens.wallet_sp;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.screens.card_details_sp.CardDetailsSpActivity;
import com.google.firebase.firestore.DocumentReference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sp: a watch whose card waits for the watch's activation code. */
public class WatchActivationSpTest extends WalletJobTest {

    @Test
    public void rightCodeActivatesTheWatch() {
        DocumentReference applet = card(watch("My watch"), "12345678");
        Activity wallet = wallet();
        String required = wallet.getString(R.string.watch_verification_required);
        assertTrue(shown(wallet).contains(required));

        enterCode(wallet, "12345678");
        // A matched code is used up: afterwards the applet document's actCode field reads null.
        assertNull(await(applet.get()).getString("actCode"));
        assertFalse(shown(wallet).contains(required));
        // the card's details open now instead of the code input
        ((RecyclerView) wallet.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Once actCode is cleared, the started intent checked here must target the details screen
        // rather than the code dialog.
        assertEquals(CardDetailsSpActivity.class.getName(), asked().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsAnsweredAndCanBeRetried() {
        DocumentReference applet = card(watch("My watch"), "12345678");
        Activity wallet = wallet();

        enterCode(wallet, "87654321");
        assertTrue(dialogText().contains(wallet.getString(R.string.watch_verify_code_error)));
        // The wrong code "87654321" must leave the stored "12345678" in place, so the card still
        // waits for activation.
        assertEquals("12345678", await(applet.get()).getString("actCode"));

        clickDialog(R.id.button_positive);
        // After the positive button, the dialog shown next must hold the code input again, so the
        // user can retry.
        assertTrue(dialog().findViewById(R.id.act_code_edit_view) != null);
    }

    /** Taps the card, types the code in the code input and taps Verify. */
    private static void enterCode(Activity wallet, String code) {
        ((RecyclerView) wallet.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        type(dialog().findViewById(R.id.act_code_edit_view), code);
        clickDialog(R.id.button_verify);
    }

    /**
     * The field is cast to TextView (an EditText is one), so any other view type would fail here
     * with ClassCastException.
     */
    private static void type(android.view.View field, String text) {
        ((android.widget.TextView) field).setText(text);
    }
}
