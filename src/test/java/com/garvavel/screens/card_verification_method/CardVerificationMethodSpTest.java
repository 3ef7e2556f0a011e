/*
 * Tests the Sp methods screen opened from a card's details. The list shows SMS, email and operator
 * call options. Row 0 sends a new code and opens code entry; row 2 asks for the phone permission
 * and, once it is granted, starts a call and finishes the screen. A card verified directly through
 * cp while its details are open leaves no methods, and the screen ends cancelled. Three codes
 * fetched through row 0 exhaust that method.
 */
package com.garvavel.screens.card_verification_method;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.garvavel.R;
import com.garvavel.screens.card_verification.VerificationJobTest;
import com.garvavel.screens.card_verification.VerifyCardSpActivity;
import com.taldelia.sdk.model.ExecuteIdvOptionRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.ForResult;
import standin.cardplatform.CardPlatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: the ways the issuer offers to verify a card, from the card's details. */
public class CardVerificationMethodSpTest extends VerificationJobTest {

    @Test
    public void cardDetailsOfferTheIssuersMethodsAndSmsSendsACode() {
        Activity methods = methods();
        assertEquals(CardVerificationMethodSpActivity.class, methods.getClass());
        String shown = shown(methods);
        // The phone number in the SMS row is expected masked.
        assertTrue(shown, shown.contains("Code by SMS to +49 ••• ••••"));
        assertTrue(shown, shown.contains(methods.getString(R.string.card_verification_via_email)));
        assertTrue(shown, shown.contains(methods.getString(R.string.card_verification_via_operator_call)));

        // The code from before the pick is kept to prove that the pick caused a new one to be
        // sent.
        String before = CardPlatform.lastOtp();
        Activity verify = pick(methods, 0);
        assertEquals(VerifyCardSpActivity.class, verify.getClass());
        assertNotNull(CardPlatform.lastOtp());
        assertNotEquals(before, CardPlatform.lastOtp());
    }

    @Test
    public void callTheBankAsksForThePhonePermissionThenCalls() {
        Activity methods = methods();
        // pick returns null because the tap asked for the permission rather than for a screen.
        assertNull(pick(methods, 2));
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(methods).getLastRequestedPermission().requestedPermissions);
        assertFalse(methods.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same row starts the call. The call is read from the
        // methods screen's queue, since pick only returns screens started for a result.
        pick(methods, 2);
        Intent call = shadowOf(methods).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+49 800 411 111", call.getData().toString());
        assertTrue(methods.isFinishing());
    }

    @Test
    public void cardVerifiedMeanwhileHasNoMethodsLeft() {
        // methods() is not used here because it would open the methods screen before the card gets
        // verified.
        applet = card(watch("My watch"), null, PAN_TO_VERIFY);
        Activity details = openCard(wallet());
        assertTrue(shown(details), shown(details).contains(details.getString(R.string.validate_card)));
        // the card gets verified elsewhere (another session of the app) before the user taps it
        String tokenId = await(applet.get()).getString("extReference");
        String idvId = await(cp.getIdvMethods(idToken, cp.getCpUserId(), tokenId, dm.getHostDevice().getCpDeviceId()))
                .getIdvOptions().get(0).getIdvId();
        // The first offered IDV method is selected and then executed with the latest code, which
        // verifies the token without the app's screens.
        await(cp.selectIdvMethod(idToken, cp.getCpUserId(), tokenId, idvId));
        await(cp.executeIdvMethod(idToken, cp.getCpUserId(), tokenId, idvId,
                new ExecuteIdvOptionRequest(CardPlatform.lastOtp(), "OTP_OVER_SMS")));

        // The details screen was loaded before the verification and still offers it, so the tap
        // reaches a methods screen that finds nothing to offer.
        click(details, R.id.card_image);
        Activity methods = ForResult.open(details);
        settle(() -> dialog() != null);
        assertEquals(methods.getString(R.string.no_verification_methods), dialogText().split("\n")[0]);
        clickDialog(R.id.button_positive);
        assertTrue(methods.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(methods).getResultCode());
    }

    @Test
    public void afterThreeCodesTheMethodIsExhausted() {
        Activity methods = methods();
        // Each round sends a code, backs out of code entry and returns its result to the methods
        // screen.
        for (int i = 0; i < 3; i++) {
            Activity verify = pick(methods, 0);
            verify.onBackPressed();
            ForResult.returnResult(methods, verify);
        }
        assertNull(pick(methods, 0));
        assertTrue(dialogText(), dialogText().contains(methods.getString(R.string.card_verification_retries_exceeded)));
        clickDialog(R.id.button_positive);
        assertTrue(methods.isFinishing());
    }
}
