/*
 * Runs the camera scan on the Wz new-card screen and checks only the number and the expiry, which
 * the scan fills from the card set beforehand. The brand is switched for the class before the
 * screen is opened.
 */
package com.garvavel.screens.card_new_wz;

import android.app.Activity;
import android.widget.TextView;

import com.garvavel.JobTest;
import com.garvavel.R;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;

import host.Camera;
import standin.ContactlessCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the camera reads the card's number and expiry into the new-card form. */
public class CardCameraScanWzTest extends JobTest {

    /**
     * Runs once before the class's tests, so the brand is set before cardNew opens any screen.
     */
    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void cameraScanFillsNumberAndExpiry() throws Exception {
        // Three years ahead keeps the card unexpired on any run date.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 3;
        ContactlessCard.set(new ContactlessCard("4111111111111111", 6, year, "ANNA MEIER", "987"));
        Camera.grantPermission();
        Activity cardNew = CardNewWzTest.cardNew();
        click(cardNew, R.id.scan_card_button);
        assertTrue(Camera.scanCard(cardNew));

        assertEquals("4111111111111111", text(cardNew, R.id.card_number_view));
        assertEquals("06", text(cardNew, R.id.card_month_view));
        assertEquals(String.valueOf(year), text(cardNew, R.id.card_year_view));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
