/*
 * Tests the Sp password change, reached through the settings entry of the wallet menu. Each test
 * signs in a new account with the shared PASSWORD. fill then types the current, new and
 * confirmation passwords and confirms. Results are read from the dialog, from the last row of the
 * local user table and from a fresh Firebase sign-in. The Wz test also uses fill, so its field ids
 * and its closing await serve both builds.
 */
package com.garvavel.screens.password_change;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.app.App;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sp: change password from the settings; the account and the stored row follow. */
public class PasswordChangeSpTest extends SignedInJobTest {

    private static final String NEW_PASSWORD = "changed-77";

    @Test
    public void newPasswordIsSetAndStored() {
        String email = newEmail();
        Activity screen = passwordChange(email);
        fill(screen, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        assertTrue(dialogText().contains(screen.getString(R.string.password_change_success)));
        clickDialog(R.id.button_positive);
        assertTrue(screen.isFinishing());
        // The local user row must hold the new password too, not only the Firebase account.
        assertEquals(NEW_PASSWORD, App.getDatabase().userDao().getLast().password);
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, NEW_PASSWORD).isSuccessful());
    }

    @Test
    public void wrongCurrentPasswordIsAnsweredAndChangesNothing() {
        Activity screen = passwordChange(newEmail());
        fill(screen, "not-my-password", NEW_PASSWORD, NEW_PASSWORD);
        assertTrue(dialogText().contains(screen.getString(R.string.firebase_error_wrong_password)));
        // A wrong current password leaves the stored row at the old PASSWORD.
        assertEquals(PASSWORD, App.getDatabase().userDao().getLast().password);
    }

    @Test
    public void emptyOrDifferingFieldsAreAnsweredBeforeAnythingIsSent() {
        Activity screen = passwordChange(newEmail());
        fill(screen, "", NEW_PASSWORD, NEW_PASSWORD);
        assertTrue(dialogText().contains(screen.getString(R.string.password_invalid)));
        clickDialog(R.id.button_positive);
        fill(screen, PASSWORD, NEW_PASSWORD, "other-password");
        assertTrue(dialogText().contains(screen.getString(R.string.passwords_not_equal)));
        // The progress message never appears, which shows the mismatch is caught on the device
        // before any request starts.
        assertFalse(dialogText().contains(screen.getString(R.string.password_change_progress)));
        assertEquals(PASSWORD, App.getDatabase().userDao().getLast().password);
    }

    private static Activity passwordChange(String email) {
        Activity settings = menuItem(signedIn(email), R.id.menu_settings_view);
        Activity screen = clickNext(settings, R.id.menu_password_change_view);
        assertEquals(PasswordChangeSpActivity.class, screen.getClass());
        return screen;
    }

    static void fill(Activity screen, String current, String password, String confirmation) {
        type(screen, R.id.change_password_current_edit_view, current);
        type(screen, R.id.change_password_new_edit_view, password);
        type(screen, R.id.change_password_new_confirm_edit_view, confirmation);
        click(screen, R.id.confirm_button);
        // Callers read dialogText() as soon as fill returns, so the result dialog must be in place
        // by the end of this await.
        await();
    }
}
