/*
 * Tests the Wz password change, opened from the account tab, and reuses the Sp fill helper for the
 * three fields and the confirm click. A valid change must close the screen and update both the
 * local user row and the Firebase account. A too-short new password gets a warning and leaves the
 * stored PASSWORD untouched.
 */
package com.garvavel.screens.password_change;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.app.App;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: change password from the account settings. */
public class PasswordChangeWzTest extends SignedInJobTest {

    private static final String NEW_PASSWORD = "changed-77";

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void newPasswordIsSetAndStored() {
        String email = newEmail();
        Activity screen = passwordChange(email);
        PasswordChangeSpTest.fill(screen, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        // Unlike the Sp test, no success text is checked here; the dialog is simply dismissed
        // before checking that the screen finished.
        clickDialog(R.id.button_positive);
        assertTrue(screen.isFinishing());
        assertEquals(NEW_PASSWORD, App.getDatabase().userDao().getLast().password);
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, NEW_PASSWORD).isSuccessful());
    }

    @Test
    public void aTooShortPasswordIsAnswered() {
        Activity screen = passwordChange(newEmail());
        // The two entries match, so only the length of "short" can bring up the warning.
        PasswordChangeSpTest.fill(screen, PASSWORD, "short", "short");
        assertTrue(dialogText().contains(screen.getString(R.string.wz_password_warning)));
        assertEquals(PASSWORD, App.getDatabase().userDao().getLast().password);
    }

    private static Activity passwordChange(String email) {
        click(signedIn(email), R.id.nav_account);
        Activity screen = clickNext(next(0), R.id.change_password_btn);
        assertEquals(PasswordChangeWzActivity.class, screen.getClass());
        return screen;
    }
}
