/*
 * Runs the Wz card-verification flow from the wallet's Verify button. It checks that the method
 * list names the SMS number, the e-mail option and the operator-call option. It then picks one
 * entry and checks that a new one-time code was issued and the code-entry screen opened.
 */
package com.garvavel.screens.card_verification_method;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.card_verification.VerificationJobTest;
import com.garvavel.screens.card_verification.VerifyCardWzActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.cardplatform.CardPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the wallet's Verify button lists the issuer's methods; the e-mail one sends a code. */
public class CardVerificationMethodWzTest extends VerificationJobTest {

    @BeforeClass
    public static void brand() {
        // Applied once before any test, so every test in this class runs against the Wz brand's
        // screens and resources.
        brandWz();
    }

    @Test
    public void walletVerifyOffersTheIssuersMethodsAndEmailSendsACode() {
        Activity methods = methods();
        assertEquals(CardVerificationMethodWzActivity.class, methods.getClass());
        // The shown text doubles as the assertion message, so a failed match prints the whole
        // screen.
        String shown = shown(methods);
        assertTrue(shown, shown.contains("Code by SMS to +49 ••• ••••"));
        assertTrue(shown, shown.contains(methods.getString(R.string.card_verification_via_email)));
        assertTrue(shown, shown.contains(methods.getString(R.string.card_verification_via_operator_call)));

        // Reading the last code before the pick lets the later assertion prove that a new code was
        // sent, not just that one exists.
        String before = CardPlatform.lastOtp();
        // The test relies on position 1 being the method that sends a code.
        Activity verify = pick(methods, 1);
        assertEquals(VerifyCardWzActivity.class, verify.getClass());
        assertNotEquals(before, CardPlatform.lastOtp());
    }
}
