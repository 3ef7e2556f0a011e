/*
 * Checks the Sp card eligibility screen in two situations. Logged out from Welcome, a Visa number
 * with month and year gives a "Good news" dialog, and afterwards nobody is signed in or stored.
 * Its OK then opens country selection with the card in the "_card" extra. Logged in from Settings,
 * a Mastercard number alone reaches the good-news dialog; its OK starts nothing, and the user
 * stays signed in.
 */
package com.garvavel.screens.card_eligibility;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.registration.RegSelectCountryActivity;
import com.garvavel.screens.settings_sp.SettingsSpActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sp: check a card's eligibility, logged out from Welcome and logged in from Settings. */
public class CardEligibilitySpTest extends JobTest {

    @Test
    public void eligibleCardOfALoggedOutUserGoesOnToRegistrationWithTheCard() throws Exception {
        click(CardSteps.welcome(), R.id.card_eligibility_button);
        Activity check = next(0);
        assertEquals(CardEligibilitySpActivity.class, check.getClass());
        type(check, R.id.card_number_view, "4111 1111 1111 1111");
        // Three years ahead keeps the expiry in the future whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 3;
        CardSteps.pick(check, R.id.card_month_view, 7);
        CardSteps.pick(check, R.id.card_year_view, year);
        // The picked month 7 is shown zero-padded as "07", and the year as its full four digits.
        assertEquals("07", ((android.widget.TextView) check.findViewById(R.id.card_month_view)).getText().toString());
        assertEquals(String.valueOf(year), ((android.widget.TextView) check.findViewById(R.id.card_year_view)).getText().toString());
        click(check, R.id.check_card_button);
        settle(() -> dialogText().startsWith("Good news"));
        assertTrue(dialogText().startsWith("Good news: this card can be used with"));
        // The dedicated check account was signed out again and is nobody's stored log-in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(App.getDatabase().userDao().getLast());

        clickDialog(R.id.button_positive);
        Activity registration = next(0);
        assertEquals(RegSelectCountryActivity.class, registration.getClass());
        NewCardInfo card = registration.getIntent().getParcelableExtra("_card");
        // The number was typed with spaces but reaches registration as digits only.
        assertEquals("4111111111111111", card.getPan());
    }

    @Test
    public void loggedInUserChecksACardFromSettings() throws Exception {
        String email = newEmail();
        verifiedAccount(email, "Secret123!");
        CardSteps.logIn(email, "Secret123!");
        click(open(SettingsSpActivity.class, null), R.id.menu_eligibility_check);
        Activity check = next(0);
        assertEquals(CardEligibilitySpActivity.class, check.getClass());
        // Unlike the Visa case, no expiry is picked here before checking.
        type(check, R.id.card_number_view, "5555555555554444");
        click(check, R.id.check_card_button);
        settle(() -> dialogText().startsWith("Good news"));
        assertTrue(dialogText().endsWith("OK"));

        clickDialog(R.id.button_positive);
        // Accepting the dialog opens no screen, so a logged-in user stays on the check screen.
        assertNull(next(0));
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
