/*
 * Reads a contactless card over NFC into the Sp new-card form. The NFC button opens the scan
 * screen for a result, and a card tap there finishes it. Handing that result back to the form
 * fills the number, expiry and name.
 */
package com.garvavel.screens.card_nfc_scan;

import android.app.Activity;
import android.widget.TextView;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.card_eligibility.CardSteps;
import com.garvavel.screens.card_new_sp.CardNewSpActivity;

import org.junit.Test;

import java.util.Calendar;

import host.ForResult;
import host.Nfc;
import standin.ContactlessCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: the phone reads a contactless card over NFC into the new-card form. */
public class CardNfcScanSpTest extends JobTest {

    @Test
    public void contactlessCardReadFillsTheNewCardForm() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 4;
        ContactlessCard.set(new ContactlessCard("4012888888881881", 11, year, "ANNA MEIER", "123"));
        String email = newEmail();
        verifiedAccount(email, "Secret123!");
        CardSteps.logIn(email, "Secret123!");
        Activity cardNew = open(CardNewSpActivity.class, null);

        click(cardNew, R.id.scan_nfc_card_button);
        Activity scan = ForResult.open(cardNew);
        assertEquals(CardNfcScanSpActivity.class, scan.getClass());
        assertTrue(Nfc.tapCard(scan));
        // Waits until the tap has made the scan screen finish, so its result is set before it is
        // handed back to the form.
        settle(scan::isFinishing);
        assertTrue(ForResult.returnResult(cardNew, scan));

        // Unlike the camera scan test, the NFC read is expected to show the number in groups of
        // four.
        assertEquals("4012 8888 8888 1881", text(cardNew, R.id.card_number_view));
        assertEquals("11", text(cardNew, R.id.card_month_view));
        assertEquals(String.valueOf(year), text(cardNew, R.id.card_year_view));
        assertEquals("ANNA MEIER", text(cardNew, R.id.card_name_edit_view));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
