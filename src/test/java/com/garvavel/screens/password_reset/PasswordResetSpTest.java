/*
 * Tests the password-reset screen opened from the forgot-password button on the log-in screen.
 * resetScreen, send and resetLetterWorks are package-level helpers, so the Wz test runs the same
 * flow against its own activity class. Success is read from the letters that FirebaseAuth records.
 * Failures are read from the dialog message, and the letter count is compared before and after to
 * prove nothing was sent.
 */
package com.garvavel.screens.password_reset;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.List;

import static com.garvavel.AccountSteps.dialogMessage;
import static com.garvavel.screens.login.LogInSpTest.logInScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: reset the password by e-mail from the log-in screen. */
public class PasswordResetSpTest extends JobTest {

    static Activity resetScreen(Class<? extends Activity> expected) {
        click(logInScreen(), R.id.forgot_password_button);
        Activity reset = next(0);
        assertEquals(expected, reset.getClass());
        return reset;
    }

    static void send(Activity reset, String email) {
        type(reset, R.id.email_edit_view, email);
        click(reset, R.id.confirm_button);
        settle();
    }

    /** Sends the reset letter for a verified account; the screen closes once the user has read the answer. */
    static void resetLetterWorks(Class<? extends Activity> screen) {
        String email = newEmail();
        verifiedAccount(email, "Secret123");
        Activity reset = resetScreen(screen);
        send(reset, email);
        assertEquals(reset.getString(R.string.password_reset_instructions), dialogMessage());
        List<FirebaseAuth.Letter> letters = FirebaseAuth.sentLetters();
        // The last entry in the list is checked as the newest letter.
        FirebaseAuth.Letter letter = letters.get(letters.size() - 1);
        assertEquals(email, letter.email);
        assertEquals(FirebaseAuth.PASSWORD_RESET, letter.type);
        clickDialog(R.id.button_positive);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void resetLetterIsSent() {
        resetLetterWorks(PasswordResetSpActivity.class);
    }

    @Test
    public void unknownOrInvalidAddressIsAnswered() {
        Activity reset = resetScreen(PasswordResetSpActivity.class);
        // Counted first, so the final check proves neither rejected address produced a letter.
        int letters = FirebaseAuth.sentLetters().size();
        send(reset, "no-such-user@mail.example");
        assertEquals(reset.getString(R.string.firebase_error_user_not_found), dialogMessage());
        clickDialog(R.id.button_positive);
        // An address with no @ gets email_invalid, a different message from the unknown-user case.
        send(reset, "no-address");
        assertEquals(reset.getString(R.string.email_invalid), dialogMessage());
        assertEquals(letters, FirebaseAuth.sentLetters().size());
    }
}
