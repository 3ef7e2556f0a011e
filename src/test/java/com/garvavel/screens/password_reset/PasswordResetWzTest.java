package com.garvavel.screens.password_reset;

import com.garvavel.JobTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Wz: reset the password by e-mail from the log-in screen. */
public class PasswordResetWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void resetLetterIsSent() {
        PasswordResetSpTest.resetLetterWorks(PasswordResetWzActivity.class);
    }
}
