/*
 * Verifies a card on the Sp brand. The base class brings up the verification methods, and row 0
 * opens code entry. The latest sent code activates the token, and the code screen and the methods
 * screen both finish with RESULT_OK. The second test counts tries: an empty code is answered but
 * not counted, and the third wrong code finishes the screen with result 44 and leaves the token
 * INACTIVE.
 */
package com.garvavel.screens.card_verification;

import android.app.Activity;

import com.garvavel.R;

import org.junit.Test;

import host.ForResult;
import standin.cardplatform.CardPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: the code the issuer sent, entered on the verification screen, activates the card. */
public class VerifyCardSpTest extends VerificationJobTest {

    @Test
    public void theCodeFromTheSmsActivatesTheCard() {
        Activity methods = methods();
        Activity verify = pick(methods, 0);
        enter(verify, CardPlatform.lastOtp());

        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Only after the code screen's result is handed to the methods screen is the methods
        // screen expected to finish as well.
        ForResult.returnResult(methods, verify);
        assertTrue(methods.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(methods).getResultCode());
        assertEquals("ACTIVE", tokenState(applet));
    }

    @Test
    public void noCodeOrAWrongCodeIsAnsweredAndTheThirdWrongOneEndsTheTries() {
        Activity verify = pick(methods(), 0);
        String enterCode = verify.getString(R.string.card_verification_enter_code_error);
        enter(verify, "");
        assertEquals(enterCode, dialogText().split("\n")[0]);
        clickDialog(R.id.button_positive);

        String wrong = wrong(CardPlatform.lastOtp());
        enter(verify, wrong);
        assertEquals(enterCode, dialogText().split("\n")[0]);
        clickDialog(R.id.button_positive);
        assertFalse(verify.isFinishing());

        // The empty entry earlier did not use a try, so this is the second wrong code and the next
        // one is the third.
        enter(verify, wrong);
        clickDialog(R.id.button_positive);
        enter(verify, wrong);
        assertEquals(verify.getString(R.string.card_verification_retries_exceeded), dialogText().split("\n")[0]);
        clickDialog(R.id.button_positive);
        assertTrue(verify.isFinishing());
        assertEquals(44, shadowOf(verify).getResultCode());
        assertEquals("INACTIVE", tokenState(applet));
    }

    /** A code of the same form that is not the one sent. */
    static String wrong(String otp) {
        // Keeps the first five characters and steps the sixth digit by one modulo 10, so "123459"
        // becomes "123450". It expects a code of at least six characters whose sixth character is
        // a digit.
        return otp.substring(0, 5) + (char) ('0' + (otp.charAt(5) - '0' + 1) % 10);
    }
}
