/*
 * Fills the Wz new-card form by hand for a watch and checks where Next leads. The intent queued
 * for the reader's QR code scan carries the watch passed into the screen. It also carries the card
 * with a digits-only number, a nickname and the picked expiry. cardNew is shared with the Wz scan
 * tests: it logs a fresh verified user in and opens the screen with a watch under "_se_device".
 */
package com.garvavel.screens.card_new_wz;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.card_eligibility.CardSteps;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Wz: a new card entered by hand for a watch goes on to the reader's QR code scan. */
public class CardNewWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    /** The add-card screen as the wallet opens it for a logged-in user's watch. */
    public static Activity cardNew() throws InterruptedException {
        String email = newEmail();
        verifiedAccount(email, "Secret123!");
        CardSteps.logIn(email, "Secret123!");
        // The watch given here is the one the next screen's intent is later checked for by name.
        Intent extras = new Intent().putExtra("_se_device",
                SeDevice.Builder.newDevice().seid("0102030405060708").name("Blue Watch").build());
        return open(CardNewWzActivity.class, extras);
    }

    @Test
    public void cardEnteredByHandGoesOnToTheReaderScan() throws Exception {
        Activity cardNew = cardNew();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        type(cardNew, R.id.card_name_edit_view, "Anna Meier");
        type(cardNew, R.id.card_number_view, "5555 5555 5555 4444");
        CardSteps.pick(cardNew, R.id.card_month_view, 3);
        CardSteps.pick(cardNew, R.id.card_year_view, year);
        type(cardNew, R.id.card_cvv_view, "456");
        click(cardNew, R.id.next_button);

        Intent next = CardSteps.nextIntent();
        assertEquals(ReaderCodeScannerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Blue Watch", next.<SeDevice>getParcelableExtra("_se_device").getName());
        NewCardInfo card = next.getParcelableExtra("_card");
        assertEquals("5555555555554444", card.getPan());
        // The expected nickname ends with the number's last four digits.
        assertEquals("MASTERCARD 4444", card.getNickname());
        assertEquals(3, card.getExpMonth());
        assertEquals(year, card.getExpYear());
        assertEquals("456", card.getSecurityCode());
    }
}
