/*
 * Walks the Wz first start, with brandWz run once before the test so the launcher takes the Wz
 * path. In this brand the splash comes before Welcome, the reverse of the Sp order, and the app
 * terms follow. The two later steps give next 10_000, leaving room for the splash video and
 * Welcome to move on.
 */
package com.garvavel.screens.launcher;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.screens.splash_wz.SplashActivityWz;
import com.garvavel.screens.terms.TermsAndConditionsActivity;
import com.garvavel.screens.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Wz: launcher, splash video, Welcome, then the app terms on the first run. */
public class FirstStartWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void firstStartLeadsThroughSplashAndWelcomeToTheAppTerms() {
        open(AppLauncherActivity.class, null);
        Activity splash = next(1000);
        assertEquals(SplashActivityWz.class, splash.getClass());
        Activity welcome = next(10_000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity terms = next(10_000);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
    }
}
