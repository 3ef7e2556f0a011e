/*
 * Runs the e-mail change through the Wz account tab's change button instead of the settings menu,
 * with brandWz run once before the test. It then reuses EmailChangeSpTest.fill and expects the
 * same result: the success dialog, a finishing screen, and the auth user and last stored row on
 * the new address.
 */
package com.garvavel.screens.email_change;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.app.App;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: change e-mail from the account settings. */
public class EmailChangeWzTest extends SignedInJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void newAddressIsSetAndStored() {
        String newEmail = newEmail();
        // The signed-in account gets its own fresh address, different from newEmail above.
        click(signedIn(newEmail()), R.id.nav_account);
        Activity screen = clickNext(next(0), R.id.change_email_btn);
        assertEquals(EmailChangeWzActivity.class, screen.getClass());
        EmailChangeSpTest.fill(screen, newEmail, PASSWORD);
        assertTrue(dialogText().contains(screen.getString(R.string.email_change_success)));
        clickDialog(R.id.button_positive);
        assertTrue(screen.isFinishing());
        assertEquals(newEmail, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(newEmail, App.getDatabase().userDao().getLast().email);
    }
}
