package com.garvavel.screens.card_new_sp;

import android.app.Activity;
import android.widget.TextView;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.card_eligibility.CardSteps;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The new card by manual entry, its branches: the card rules (config/pretokCardRules and config/schemeRules) and the
 * form's checks on number, expiry and CVV, each answered on the new-card screen.
 */
public class CardRulesTest extends JobTest {

    private Activity cardNew;

    @Before
    public void openScreen() throws Exception {
        cardNew = CardNewSpTest.cardNew();
    }

    private String next(String number, int month, int year, String cvv) {
        type(cardNew, R.id.card_number_view, number);
        ((TextView) cardNew.findViewById(R.id.card_month_view)).setText(month == 0 ? "" : String.format("%02d", month));
        ((TextView) cardNew.findViewById(R.id.card_year_view)).setText(year == 0 ? "" : String.valueOf(year));
        type(cardNew, R.id.card_cvv_view, cvv);
        click(cardNew, R.id.next_button);
        String shown = dialogText();
        if (dialog() != null) {
            dialog().dismiss();
        }
        return shown;
    }

    @Test
    public void formAnswersMissingAndExpiredFields() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertTrue(next("4111 1111 111", 1, year + 1, "123").startsWith("The card number is not valid."));
        assertTrue(next("4111 1111 1111 1111", 0, year + 1, "123").startsWith("Please fill in: "));
        assertTrue(next("4111 1111 1111 1111", 1, year + 1, "").startsWith("Please fill in: "));
        if (month > 1) {
            // Only an earlier month of this year counts as expired (the pickers offer no earlier year).
            assertTrue(next("4111 1111 1111 1111", month - 1, year, "123").startsWith("The card has expired."));
        }
        assertNull(CardSteps.nextIntent());
    }

    @Test
    public void cardRulesAnswerWrongCheckDigitUnknownSchemeAndLengths() {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(next("4111 1111 1111 1112", 1, year, "123").startsWith("This card cannot be used with"));
        // Maestro is not among the scheme rules of config/schemeRules.
        assertTrue(next("6759 6498 2643 8453", 1, year, "123").startsWith("This card cannot be used with"));
        assertNull(CardSteps.nextIntent());

        // The Mastercard rule allows 16 digits; the CVV field takes three.
        type(cardNew, R.id.card_number_view, "");
        TextView number = cardNew.findViewById(R.id.card_number_view);
        for (char digit : "5555555555554444123".toCharArray()) {
            ((android.text.Editable) number.getText()).append(digit);
        }
        assertEquals("5555 5555 5555 4444", ((TextView) cardNew.findViewById(R.id.card_number_view)).getText().toString());
        type(cardNew, R.id.card_cvv_view, "1234");
        assertEquals("123", ((TextView) cardNew.findViewById(R.id.card_cvv_view)).getText().toString());
    }
}
