/*
 * Runs accept and then decline on the Wz terms screen with the Sp test's helpers. A fresh screen
 * is opened for each answer, because an answered screen has finished.
 */
package com.garvavel.screens.card_terms;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.garvavel.screens.card_terms.CardTermsSpTest.assertAnswer;
import static com.garvavel.screens.card_terms.CardTermsSpTest.terms;

/** Wz: the issuer's card terms, accepted or declined, handed back to the personalization. */
public class CardTermsWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void acceptOrDeclineGoesBackToThePersonalization() {
        // One start time serves both answers, since each comes later than it.
        long since = System.currentTimeMillis();
        Activity terms = terms(CardTermsWzActivity.class);
        click(terms, R.id.accept_button);
        assertAnswer(terms, true, since);

        terms = terms(CardTermsWzActivity.class);
        click(terms, R.id.decline_button);
        assertAnswer(terms, false, since);
    }
}
