/*
 * Checks the camera path of the Sp new-card form. A card is set for the scan and the camera
 * permission is granted. The scan fills the name, number and expiry but leaves the CVV empty.
 * After the user types the CVV, Next queues an intent whose card extra carries the scanned values.
 */
package com.garvavel.screens.card_new_sp;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.card_eligibility.CardSteps;

import org.junit.Test;

import java.util.Calendar;

import host.Camera;
import standin.ContactlessCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: the camera reads the card's face into the new-card form; the user adds the CVV. */
public class CardCameraScanSpTest extends JobTest {

    @Test
    public void cameraScanFillsTheFormAndTheCardGoesOn() throws Exception {
        // Three years ahead keeps the expiry in the future on any run date, so the form does not
        // reject it as expired.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 3;
        ContactlessCard.set(new ContactlessCard("5555555555554444", 4, year, "ANNA MEIER", "987"));
        Camera.grantPermission();
        Activity cardNew = CardNewSpTest.cardNew();
        click(cardNew, R.id.scan_card_button);
        assertTrue(Camera.scanCard(cardNew));

        assertEquals("ANNA MEIER", text(cardNew, R.id.card_name_edit_view));
        assertEquals("5555555555554444", text(cardNew, R.id.card_number_view));
        // The scanned month 4 is expected zero-padded to two digits.
        assertEquals("04", text(cardNew, R.id.card_month_view));
        assertEquals(String.valueOf(year), text(cardNew, R.id.card_year_view));
        // The CVV is not read from the card.
        assertEquals("", text(cardNew, R.id.card_cvv_view));

        type(cardNew, R.id.card_cvv_view, "987");
        click(cardNew, R.id.next_button);
        Intent next = CardSteps.nextIntent();
        // The card travels as a parcel under the "_card" extra of the intent that Next asked for.
        NewCardInfo card = next.getParcelableExtra("_card");
        assertEquals("5555555555554444", card.getPan());
        assertEquals(4, card.getExpMonth());
        assertEquals("987", card.getSecurityCode());
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
