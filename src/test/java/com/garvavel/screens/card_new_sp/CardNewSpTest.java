/*
 * Fills the Sp new-card form by hand and checks where Next leads. cardNew creates a verified
 * account, logs it in through the shared steps and opens the add-card screen. The test then fills
 * the name, the number, the month and year pickers and the CVV, presses Next, and inspects the
 * intent queued for the watch template screen. The card extra must carry the number without its
 * spaces, the scheme found from the number and the picked expiry.
 */
package com.garvavel.screens.card_new_sp;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.cards.CardScheme;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.card_eligibility.CardSteps;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpActivity;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Sp: a new card entered by hand goes on to the watch template with the card. */
public class CardNewSpTest extends JobTest {

    /** The add-card screen as the wallet's add button opens it for a logged-in user. */
    static Activity cardNew() throws InterruptedException {
        // A new address on each call gives each test its own account.
        String email = newEmail();
        verifiedAccount(email, "Secret123!");
        CardSteps.logIn(email, "Secret123!");
        return open(CardNewSpActivity.class, null);
    }

    @Test
    public void cardEnteredByHandGoesOnToTheWatchTemplate() throws Exception {
        Activity cardNew = cardNew();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        type(cardNew, R.id.card_name_edit_view, "Anna Meier");
        // The number is typed with group spaces, and the card extra is expected to hold the digits
        // only.
        type(cardNew, R.id.card_number_view, "4111 1111 1111 1111");
        CardSteps.pick(cardNew, R.id.card_month_view, 9);
        CardSteps.pick(cardNew, R.id.card_year_view, year);
        type(cardNew, R.id.card_cvv_view, "321");
        click(cardNew, R.id.next_button);

        Intent next = CardSteps.nextIntent();
        assertEquals(DeviceTemplateSpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CP", next.getStringExtra("_provider"));
        NewCardInfo card = next.getParcelableExtra("_card");
        assertEquals("4111111111111111", card.getPan());
        assertEquals(CardScheme.VISA, card.getScheme());
        assertEquals(9, card.getExpMonth());
        assertEquals(year, card.getExpYear());
        assertEquals("321", card.getSecurityCode());
        assertEquals("Anna Meier", card.getName());
    }
}
