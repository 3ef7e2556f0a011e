/*
 * Under the Wz brand, goes from the launcher through two screens to the terms, accepts them and
 * expects Welcome with its log-in button visible.
 */
package com.garvavel.screens.terms;

import android.app.Activity;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.launcher.AppLauncherActivity;
import com.garvavel.screens.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.garvavel.AccountSteps.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the app terms after the splash and Welcome, accepted. */
public class AppTermsWzTest extends JobTest {

    /**
     * Runs once before every test, so the launcher already starts branded Wz.
     */
    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void acceptingTheTermsLeadsToWelcomeWithItsButtons() {
        open(AppLauncherActivity.class, null);
        next(1000);
        // Unlike Sp, the second screen also gets the ten-second wait.
        next(10_000);
        Activity terms = next(10_000);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
        pageLoaded(terms, R.id.tnc_body_view);
        click(terms, R.id.accept_button);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("terms_accepted", false));
        Activity welcome = next(1000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // Wz checks the log-in button, where Sp checks the sign-up button and a "Log in" text.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.log_in_button).getVisibility());
    }
}
