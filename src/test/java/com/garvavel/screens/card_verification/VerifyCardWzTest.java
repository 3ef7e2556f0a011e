/*
 * Runs the same verification on the Wz brand, where the methods screen was opened from the wallet.
 * After the code is accepted, both results are handed back in turn. The wallet is then expected to
 * swap its Verify button for the card's status switch. The three-wrong-codes test uses the Sp code
 * changer and ends with result 44 and the token still INACTIVE.
 */
package com.garvavel.screens.card_verification;

import android.app.Activity;

import com.garvavel.R;

import org.junit.BeforeClass;
import org.junit.Test;

import host.ForResult;
import standin.cardplatform.CardPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wz: the code entered on the verification screen activates the card; the wallet shows it. */
public class VerifyCardWzTest extends VerificationJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void theCodeFromTheSmsActivatesTheCardInTheWallet() {
        Activity methods = methods();
        Activity verify = pick(methods, 0);
        assertEquals(VerifyCardWzActivity.class, verify.getClass());
        enter(verify, CardPlatform.lastOtp());

        ForResult.returnResult(methods, verify);
        assertEquals(Activity.RESULT_OK, shadowOf(methods).getResultCode());
        // Once the methods result reaches the wallet, the test waits for the wallet to refresh,
        // which shows as the Verify button going away.
        ForResult.returnResult(caller, methods);
        settle(() -> !visible(caller, R.id.card_verify_btn));
        assertEquals("ACTIVE", tokenState(applet));
        assertTrue(visible(caller, R.id.card_status_switch));
    }

    @Test
    public void theThirdWrongCodeEndsTheTries() {
        Activity verify = pick(methods(), 0);
        String wrong = VerifyCardSpTest.wrong(CardPlatform.lastOtp());
        enter(verify, wrong);
        assertEquals(verify.getString(R.string.card_verification_enter_code_error), dialogText().split("\n")[0]);
        clickDialog(R.id.button_positive);
        enter(verify, wrong);
        clickDialog(R.id.button_positive);
        enter(verify, wrong);
        assertEquals(verify.getString(R.string.card_verification_retries_exceeded), dialogText().split("\n")[0]);
        clickDialog(R.id.button_positive);
        assertTrue(verify.isFinishing());
        assertEquals(44, shadowOf(verify).getResultCode());
        assertEquals("INACTIVE", tokenState(applet));
    }
}
