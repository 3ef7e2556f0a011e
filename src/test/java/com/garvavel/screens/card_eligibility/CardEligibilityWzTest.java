/*
 * Runs the same flows on the Wz screens. Logged out from Welcome, a Visa number with expiry gets
 * good news, and OK leads to country selection carrying the card's digits. Logged in from Wz
 * Settings, a first number is refused and dismissed. A second number on the same screen then gets
 * good news, and OK leaves the user on that screen and signed in.
 */
package com.garvavel.screens.card_eligibility;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.registration.RegSelectCountryActivity;
import com.garvavel.screens.settings_wz.SettingsWzActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Wz: check a card's eligibility, logged out from Welcome and logged in from Settings. */
public class CardEligibilityWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        // Called once before this class's tests run, so the check screens asserted here are the Wz
        // ones.
        brandWz();
    }

    @Test
    public void eligibleCardOfALoggedOutUserGoesOnToRegistrationWithTheCard() throws Exception {
        click(CardSteps.welcome(), R.id.card_eligibility_button);
        Activity check = next(0);
        assertEquals(CardEligibilityWzActivity.class, check.getClass());
        type(check, R.id.card_number_view, "4111 1111 1111 1111");
        CardSteps.pick(check, R.id.card_month_view, 7);
        // Three years ahead keeps the expiry valid whenever the test runs.
        CardSteps.pick(check, R.id.card_year_view, Calendar.getInstance().get(Calendar.YEAR) + 3);
        click(check, R.id.check_card_button);
        settle(() -> dialogText().startsWith("Good news"));
        assertTrue(dialogText().startsWith("Good news: this card can be used with"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        clickDialog(R.id.button_positive);
        Activity registration = next(0);
        assertEquals(RegSelectCountryActivity.class, registration.getClass());
        // The typed spaces are stripped: "4111 1111 1111 1111" arrives as "4111111111111111".
        assertEquals("4111111111111111", registration.getIntent().<NewCardInfo>getParcelableExtra("_card").getPan());
    }

    @Test
    public void loggedInUserChecksACardFromSettingsAndANotEligibleOneIsAnswered() throws Exception {
        String email = newEmail();
        verifiedAccount(email, "Secret123!");
        CardSteps.logIn(email, "Secret123!");
        click(open(SettingsWzActivity.class, null), R.id.check_eligibility_btn);
        Activity check = next(0);
        assertEquals(CardEligibilityWzActivity.class, check.getClass());
        // This number must be refused; the screen is then reused for a second number, so a refusal
        // must leave it usable.
        type(check, R.id.card_number_view, "5200 0012 3456 7894");
        click(check, R.id.check_card_button);
        settle(() -> dialogText().startsWith("This card"));
        assertTrue(dialogText().startsWith("This card cannot be used with Garvavel"));
        clickDialog(R.id.button_positive);

        type(check, R.id.card_number_view, "5555 5555 5555 4444");
        click(check, R.id.check_card_button);
        settle(() -> dialogText().startsWith("Good news"));
        clickDialog(R.id.button_positive);
        // No screen opens after the good-news dialog, and the signed-in user is kept.
        assertNull(next(0));
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
