package com.garvavel.screens.card_eligibility;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;

import org.junit.Test;

import java.util.Calendar;

import host.Camera;
import standin.ContactlessCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The card eligibility check, its branches: the screen's own checks, the card rules (scheme, Luhn) and a card that
 * the card platform refuses, each answered on screen.
 */
public class CardEligibilityRulesTest extends JobTest {

    private static final String NOT_ELIGIBLE = "This card cannot be used with";

    private Activity check;

    private String checkCard(String number) {
        if (check == null) {
            click(CardSteps.welcome(), R.id.card_eligibility_button);
            check = next(0);
        }
        type(check, R.id.card_number_view, number);
        click(check, R.id.check_card_button);
        settle(() -> dialog() != null && !dialogText().contains(check.getString(R.string.card_eligibility_title)));
        String shown = dialogText();
        dialog().dismiss();
        return shown;
    }

    @Test
    public void screenChecksNumberAndExpiryBeforeAsking() throws Exception {
        assertTrue(checkCard("").startsWith("Please fill in: "));
        assertTrue(checkCard("4111 1111 111").startsWith("The card number is not valid."));
        // A Visa card needs its expiry date.
        assertTrue(checkCard("4111 1111 1111 1111").startsWith("Please fill in: "));
    }

    @Test
    public void cardRulesRefuseWrongCheckDigitAndUnknownSchemes() throws Exception {
        // Mastercard, last digit off.
        assertTrue(checkCard("5555 5555 5555 4445").startsWith(NOT_ELIGIBLE));
        // Maestro and Amex are not among the scheme rules of config/schemeRules.
        assertTrue(checkCard("6759 6498 2643 8453").startsWith(NOT_ELIGIBLE));
        assertTrue(checkCard("3782 822463 10005").startsWith(NOT_ELIGIBLE));
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void cardReadByTheCameraThatThePlatformRefusesIsAnswered() throws Exception {
        // a Visa card of the 400000-400999 BINs, which their issuers refuse
        ContactlessCard.set(new ContactlessCard("4000001234567899", 12, Calendar.getInstance().get(Calendar.YEAR) + 2, "ANNA MEIER", "123"));
        click(CardSteps.welcome(), R.id.card_eligibility_button);
        check = next(0);
        Camera.grantPermission();
        click(check, R.id.scan_card_button);
        assertTrue(Camera.scanCard(check));
        assertEquals("12", ((android.widget.TextView) check.findViewById(R.id.card_month_view)).getText().toString());
        assertTrue(checkCard("4000 0012 3456 7899").startsWith(NOT_ELIGIBLE));
    }
}
