/*
 * Tests Wz registration, which adds a nickname field to the Sp flow and reuses its helpers. A
 * given nickname is stored upper-cased as pending under the new user's uid until the first log-in.
 * Leaving it out is answered before any account is made.
 */
package com.garvavel.screens.registration;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.login.LogInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.garvavel.AccountSteps.dialogMessage;
import static com.garvavel.AccountSteps.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Wz: registration with a nickname, kept as pending until the first log-in. */
public class RegisterWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void registrationKeepsTheNicknameAsPending() {
        Activity welcome = welcome();
        click(welcome, R.id.sign_up_button);
        Activity reg = RegisterSpTest.pickCountry(next(0));
        type(reg, R.id.user_nickname_edit_view, "bob");
        String email = newEmail();
        RegisterSpTest.fill(reg, email, "Secret123", "Secret123");
        assertEquals(reg.getString(R.string.create_account_success), dialogMessage());
        // Read before the dialog is dismissed, while the new user is still current.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // "bob" comes back as "BOB", upper-cased the same way as on the nickname change screen.
        assertEquals("BOB", App.getPendingNickname(uid));
        assertEquals(email, FirebaseAuth.sentLetters().get(FirebaseAuth.sentLetters().size() - 1).email);
        clickDialog(R.id.button_positive);
        assertEquals(LogInActivity.class, next(0).getClass());
    }

    @Test
    public void missingNicknameIsAnswered() {
        Activity reg = RegisterSpTest.pickCountry(open(RegSelectCountryActivity.class, null));
        RegisterSpTest.fill(reg, newEmail(), "Secret123", "Secret123");
        assertEquals(reg.getString(R.string.wz_nickname_missing), dialogMessage());
        // Without a nickname, no account is created at all.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
