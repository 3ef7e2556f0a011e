/*
 * Checks the Sp e-mail change screen, reached from the signed-in wallet's menu through the
 * settings. emailChange opens it for a fresh account, and fill types an address and a password,
 * presses confirm and waits; the Wz test reuses fill. With the right password, the auth user, the
 * last stored user row and the newest sent letter all move to the new address, and the address is
 * left unverified. A wrong password or a malformed address gets its own dialog and leaves the auth
 * user and the row on the old address.
 */
package com.garvavel.screens.email_change;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.app.App;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sp: change e-mail from the settings; the account and the stored row follow, and the new address gets its letter. */
public class EmailChangeSpTest extends SignedInJobTest {

    @Test
    public void newAddressIsSetAndStored() {
        String email = newEmail();
        String newEmail = newEmail();
        Activity screen = emailChange(email);
        fill(screen, newEmail, PASSWORD);
        assertTrue(dialogText().contains(screen.getString(R.string.email_change_success)));
        clickDialog(R.id.button_positive);
        assertTrue(screen.isFinishing());
        assertEquals(newEmail, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isEmailVerified());
        // The newest letter is taken from the end of sentLetters and must be addressed to the new
        // e-mail.
        assertEquals(newEmail, FirebaseAuth.sentLetters().get(FirebaseAuth.sentLetters().size() - 1).email);
        assertEquals(newEmail, App.getDatabase().userDao().getLast().email);
        // A single row shows the change rewrote the stored user instead of adding a second one.
        assertEquals(1, App.getDatabase().userDao().getAll().size());
    }

    @Test
    public void wrongPasswordOrAddressIsAnsweredAndChangesNothing() {
        String email = newEmail();
        Activity screen = emailChange(email);
        fill(screen, newEmail(), "not-my-password");
        assertTrue(dialogText().contains(screen.getString(R.string.firebase_error_wrong_password)));
        clickDialog(R.id.button_positive);
        // Typed after the wrong-password dialog is closed: the password is now right, and the
        // address, having no @, is rejected with email_invalid.
        fill(screen, "no-address", PASSWORD);
        assertTrue(dialogText().contains(screen.getString(R.string.email_invalid)));
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(email, App.getDatabase().userDao().getLast().email);
    }

    private static Activity emailChange(String email) {
        Activity settings = menuItem(signedIn(email), R.id.menu_settings_view);
        Activity screen = clickNext(settings, R.id.menu_email_change_view);
        assertEquals(EmailChangeSpActivity.class, screen.getClass());
        return screen;
    }

    static void fill(Activity screen, String newEmail, String password) {
        type(screen, R.id.email_edit_view, newEmail);
        type(screen, R.id.password_edit_view, password);
        click(screen, R.id.confirm_button);
        // await runs the confirm work before returning, so callers can read the dialog straight
        // away.
        await();
    }
}
