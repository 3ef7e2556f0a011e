/*
 * Walks the Sp first start from the launcher: Welcome comes first, then the splash, then the app
 * terms. next is given 10_000 before the terms, ten times the value used for the first two steps,
 * giving the splash longer to move on.
 */
package com.garvavel.screens.launcher;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.screens.splash_sp.SplashSpActivity;
import com.garvavel.screens.terms.TermsAndConditionsActivity;
import com.garvavel.screens.welcome.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Sp: launcher, Welcome, and on the first run the splash on to the app terms. */
public class FirstStartSpTest extends JobTest {

    @Test
    public void firstStartLeadsThroughWelcomeAndSplashToTheAppTerms() {
        open(AppLauncherActivity.class, null);
        Activity welcome = next(1000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity splash = next(1000);
        assertEquals(SplashSpActivity.class, splash.getClass());
        Activity terms = next(10_000);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
    }
}
