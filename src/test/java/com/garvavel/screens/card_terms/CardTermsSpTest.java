/*
 * Tests the issuer terms screen. terms opens it with a terms URL extra and checks that the web
 * view loaded that URL. assertAnswer checks that the screen finished with RESULT_OK and put an
 * accept flag and a time of answer in its result. Accept gives true; decline and Back give false,
 * still with RESULT_OK.
 */
package com.garvavel.screens.card_terms;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garvavel.JobTest;
import com.garvavel.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sp: the issuer's card terms, opened by the personalization with the terms URL of the
 * eligibility answer; accept and decline (also Back) are handed back to it.
 */
public class CardTermsSpTest extends JobTest {

    static final String TERMS_URL = "https://issuer-411111.bank.example/terms/debit-1a2b3c4d.html";

    static Activity terms(Class<? extends Activity> screen) {
        Activity terms = open(screen, new Intent().putExtra("_card_terms_url", TERMS_URL));
        assertEquals(TERMS_URL, shadowOf((WebView) terms.findViewById(R.id.terms_web_view)).getLastLoadedUrl());
        return terms;
    }

    static void assertAnswer(Activity terms, boolean accepted, long since) {
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        Intent result = shadowOf(terms).getResultIntent();
        // The default is the opposite of the expected value, so a missing flag fails the check.
        assertEquals(accepted, result.getBooleanExtra("_card_terms_key", !accepted));
        // since is read before the screen opens, so a time of answer recorded on the button press
        // is at or after it; a missing time reads as 0 and fails.
        assertTrue(result.getLongExtra("_card_terms_ts_key", 0) >= since);
    }

    @Test
    public void acceptedTermsGoBackWithTheTimeOfAcceptance() {
        long since = System.currentTimeMillis();
        Activity terms = terms(CardTermsSpActivity.class);
        click(terms, R.id.accept_button);
        assertAnswer(terms, true, since);
    }

    @Test
    public void declineAndBackAnswerDeclined() {
        long since = System.currentTimeMillis();
        Activity terms = terms(CardTermsSpActivity.class);
        click(terms, R.id.decline_button);
        assertAnswer(terms, false, since);

        terms = terms(CardTermsSpActivity.class);
        terms.onBackPressed();
        assertAnswer(terms, false, since);
        assertFalse(shadowOf(terms).getResultIntent().getBooleanExtra("_card_terms_key", true));
    }
}
