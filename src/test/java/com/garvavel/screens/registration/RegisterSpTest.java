/*
 * Tests Sp sign-up, from the country screen through registration to log-in. pickCountry and fill
 * are public helpers that the Wz test also uses. pickCountry proves that next stays disabled until
 * a nationality is chosen, and fill types the three fields and submits. Success is judged by the
 * create-account dialog and the last recorded verification letter, then by a log-in screen
 * prefilled with the address and no user signed in. Other tests follow a card extra through to
 * log-in and the residence spinner for one nationality. The rest cover the dialogs for an address
 * in use, a bad address and differing passwords.
 */
package com.garvavel.screens.registration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.login.LogInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import host.Screens;

import static com.garvavel.AccountSteps.dialogMessage;
import static com.garvavel.AccountSteps.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sp: country pick, registration, verification letter; and the checks on the way. */
public class RegisterSpTest extends JobTest {

    /** Picks the first nationality on the country screen and goes on to registration. */
    public static Activity pickCountry(Activity country) {
        // The button must start disabled; it only becomes enabled after the selection at index 1
        // below, and the idle gives that selection time to take effect before the check.
        assertFalse(country.findViewById(R.id.next_button).isEnabled());
        ((Spinner) country.findViewById(R.id.nationality_spinner)).setSelection(1);
        Screens.idle(100);
        assertTrue(country.findViewById(R.id.next_button).isEnabled());
        click(country, R.id.next_button);
        Activity reg = next(0);
        assertEquals(RegActivity.class, reg.getClass());
        return reg;
    }

    public static void fill(Activity reg, String email, String password, String confirm) {
        type(reg, R.id.email_edit_view, email);
        type(reg, R.id.password_edit_view, password);
        type(reg, R.id.password_confirm_edit_view, confirm);
        click(reg, R.id.next_button);
        settle();
    }

    @Test
    public void registrationSendsTheLetterAndLeadsToLogIn() {
        Activity welcome = welcome();
        click(welcome, R.id.sign_up_button);
        Activity reg = pickCountry(next(0));
        String email = newEmail();
        fill(reg, email, "Secret123", "Secret123");
        assertEquals(reg.getString(R.string.create_account_success), dialogMessage());
        FirebaseAuth.Letter letter = FirebaseAuth.sentLetters().get(FirebaseAuth.sentLetters().size() - 1);
        assertEquals(email, letter.email);
        assertEquals(FirebaseAuth.VERIFY_EMAIL, letter.type);

        clickDialog(R.id.button_positive);
        Activity logIn = next(0);
        assertEquals(LogInActivity.class, logIn.getClass());
        assertEquals(email, ((TextView) logIn.findViewById(R.id.email_edit_view)).getText().toString());
        // Registration ends signed out, so the user must log in with the new account.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void cardFromTheEligibilityCheckIsCarriedToLogIn() {
        // A card handed to the country screen must survive through registration into the log-in
        // intent.
        Intent extras = new Intent().putExtra("_card", new NewCardInfo.Builder().pan("4111111111111111").build());
        Activity reg = pickCountry(open(RegSelectCountryActivity.class, extras));
        fill(reg, newEmail(), "Secret123", "Secret123");
        clickDialog(R.id.button_positive);
        Activity logIn = next(0);
        NewCardInfo card = logIn.getIntent().getParcelableExtra("_card");
        assertEquals("4111111111111111", card.getPan());
    }

    @Test
    public void specialNationalityAsksForResidenceAndSendsTheAddress() {
        Activity country = open(RegSelectCountryActivity.class, null);
        // The nationality at index 144 is one that reveals this residence spinner. Next stays
        // disabled until a residence is also chosen.
        Spinner residence = country.findViewById(R.id.residence_spinner);
        ((Spinner) country.findViewById(R.id.nationality_spinner)).setSelection(144);
        Screens.idle(100);
        assertEquals(View.VISIBLE, residence.getVisibility());
        assertFalse(country.findViewById(R.id.next_button).isEnabled());
        residence.setSelection(143);
        Screens.idle(100);
        click(country, R.id.next_button);
        Activity reg = next(0);
        // The special-nationality case reaches registration as a flag on the intent.
        assertTrue(reg.getIntent().getBooleanExtra("_special_country", false));
        String email = newEmail();
        fill(reg, email, "Secret123", "Secret123");
        assertEquals(reg.getString(R.string.create_account_success), dialogMessage());
        // Read while the new user is still current, right after the success dialog. The address is
        // kept in a separate specialCountryUsers document keyed by the uid.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(email, FirebaseFirestore.getInstance().collection("specialCountryUsers").document(uid)
                .get().getResult().getString("email"));
    }

    @Test
    public void emailInUseIsAnsweredOnScreen() {
        String email = newEmail();
        verifiedAccount(email, "Secret123");
        Activity reg = pickCountry(open(RegSelectCountryActivity.class, null));
        fill(reg, email, "Other1234", "Other1234");
        assertEquals(reg.getString(R.string.firebase_error_email_in_use), dialogMessage());
        // No next screen starts, so the user stays on registration.
        assertNull(next(0));
    }

    @Test
    public void fieldsAreCheckedBeforeAnAccountIsMade() {
        Activity reg = pickCountry(open(RegSelectCountryActivity.class, null));
        String email = newEmail();
        fill(reg, "not-an-address", "Secret123", "Secret123");
        assertEquals(reg.getString(R.string.email_invalid), dialogMessage());
        clickDialog(R.id.button_positive);
        fill(reg, email, "Secret123", "Secret124");
        assertEquals(reg.getString(R.string.passwords_not_equal), dialogMessage());
        // Both invalid inputs are caught before any Firebase user exists.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
