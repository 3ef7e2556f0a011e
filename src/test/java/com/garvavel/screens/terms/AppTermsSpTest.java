/*
 * On a first start with no accepted terms, the launcher leads to the terms screen after two
 * intermediate screens. Both tests share that path. Accepting stores terms_accepted and opens
 * Welcome. Declining shows an explanation, leaves the flag unset and keeps the terms open with
 * nothing started.
 */
package com.garvavel.screens.terms;

import android.app.Activity;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.launcher.AppLauncherActivity;
import com.garvavel.screens.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.garvavel.AccountSteps.dialogMessage;
import static com.garvavel.AccountSteps.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sp: the app terms after the first start, accepted or declined. */
public class AppTermsSpTest extends JobTest {

    private Activity terms() {
        open(AppLauncherActivity.class, null);
        // Two screens come between the launcher and the terms; the terms get a longer wait, up to
        // ten seconds.
        next(1000);
        next(1000);
        Activity terms = next(10_000);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
        // Accept must still be hidden at this point, before the body is checked as loaded.
        assertEquals(View.GONE, terms.findViewById(R.id.accept_button).getVisibility());
        pageLoaded(terms, R.id.tnc_body_view);
        return terms;
    }

    /**
     * Reads false when the key was never written, so a fresh start counts as not accepted.
     */
    private static boolean accepted() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("terms_accepted", false);
    }

    @Test
    public void acceptingTheTermsLeadsToWelcomeWithItsButtons() {
        click(terms(), R.id.accept_button);
        assertTrue(accepted());
        Activity welcome = next(1000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.sign_up_button).getVisibility());
        assertTrue(shown(welcome).contains("Log in"));
    }

    @Test
    public void decliningTheTermsExplainsAndGoesBackToThem() {
        Activity terms = terms();
        click(terms, R.id.decline_button);
        assertEquals(terms.getString(R.string.terms_and_conditions_decline_message), dialogMessage());
        clickDialog(R.id.button_positive);
        // Closing the explanation leaves no dialog on top.
        assertNull(dialog());
        assertFalse(accepted());
        assertFalse(terms.isFinishing());
        // No next screen was asked for: declining neither leaves the terms nor opens Welcome.
        assertNull(next(0));
    }
}
