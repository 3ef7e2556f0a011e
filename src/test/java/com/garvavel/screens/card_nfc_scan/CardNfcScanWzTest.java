/*
 * Runs the same NFC read on the Wz brand, then tries a card whose expiry has passed. For that card
 * the read still fills the form, but after the CVV is typed, Next answers with the expired-card
 * message instead of going on. The form is opened through the Wz cardNew, so a watch is passed in.
 * The text helper comes from the Sp NFC test.
 */
package com.garvavel.screens.card_nfc_scan;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.card_new_wz.CardNewWzTest;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;

import host.ForResult;
import host.Nfc;
import standin.ContactlessCard;

import static com.garvavel.screens.card_nfc_scan.CardNfcScanSpTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the phone reads a contactless card over NFC into the new-card form. */
public class CardNfcScanWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void contactlessCardReadFillsTheNewCardForm() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 4;
        ContactlessCard.set(new ContactlessCard("5555555555554444", 2, year, "ANNA MEIER", "123"));
        Activity cardNew = CardNewWzTest.cardNew();

        click(cardNew, R.id.scan_nfc_card_button);
        Activity scan = ForResult.open(cardNew);
        assertEquals(CardNfcScanWzActivity.class, scan.getClass());
        assertTrue(Nfc.tapCard(scan));
        settle(scan::isFinishing);
        assertTrue(ForResult.returnResult(cardNew, scan));

        assertEquals("5555 5555 5555 4444", text(cardNew, R.id.card_number_view));
        assertEquals("02", text(cardNew, R.id.card_month_view));
        assertEquals(String.valueOf(year), text(cardNew, R.id.card_year_view));
        assertEquals("ANNA MEIER", text(cardNew, R.id.card_name_edit_view));
    }

    @Test
    public void cardReadThatExpiredLastYearIsNotTakenOn() throws Exception {
        // December of last year lies before every month of the current year, so the card is
        // expired whatever the run date.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ContactlessCard.set(new ContactlessCard("5555555555554444", 12, year, "ANNA MEIER", "123"));
        Activity cardNew = CardNewWzTest.cardNew();
        click(cardNew, R.id.scan_nfc_card_button);
        Activity scan = ForResult.open(cardNew);
        assertTrue(Nfc.tapCard(scan));
        settle(scan::isFinishing);
        assertTrue(ForResult.returnResult(cardNew, scan));

        type(cardNew, R.id.card_cvv_view, "123");
        click(cardNew, R.id.next_button);
        // The dialog text doubles as the failure message. The check uses contains, so other lines
        // in the dialog do not fail it.
        assertTrue(dialogText(), dialogText().contains(cardNew.getString(R.string.card_expired)));
    }
}
