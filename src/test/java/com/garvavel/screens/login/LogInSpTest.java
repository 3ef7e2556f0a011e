/*
 * Tests e-mail and password log-in on the Sp log-in screen and holds helpers that other tests
 * reuse. logInScreen goes from the welcome screen to the log-in screen, and logIn types the
 * credentials, presses the button and settles. dmUser reads a user document from the users
 * collection. A verified account reaches the wallet and gets its cp user id and a host device
 * stored in Firestore. A just-verified new user on a secure device goes on to the new card screen.
 * A wrong or empty password and an unverified address are answered by dialogs, and nobody is left
 * signed in.
 */
package com.garvavel.screens.login;

import android.app.Activity;
import android.app.KeyguardManager;
import android.widget.TextView;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.screens.card_new_sp.CardNewSpActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.garvavel.AccountSteps.dialogMessage;
import static com.garvavel.AccountSteps.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: e-mail and password log-in, and how a wrong password or an unverified address is answered. */
public class LogInSpTest extends JobTest {

    public static Activity logInScreen() {
        // welcome comes from AccountSteps and is the activity whose log-in button leads to this
        // screen.
        click(welcome(), R.id.log_in_button);
        Activity logIn = next(0);
        assertEquals(LogInActivity.class, logIn.getClass());
        return logIn;
    }

    public static void logIn(Activity logIn, String email, String password) {
        type(logIn, R.id.email_edit_view, email);
        type(logIn, R.id.password_edit_view, password);
        click(logIn, R.id.log_in_button);
        // settle runs before returning, so callers can check the dialog or next at once.
        settle();
    }

    /** The user's record in the app's back end. */
    public static DocumentSnapshot dmUser(String uid) {
        // getResult is taken at once with no wait, so the caller needs the task to be complete
        // when get returns.
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult();
    }

    @Test
    public void logInRegistersUserAndPhoneAndOpensTheWallet() {
        String email = newEmail();
        verifiedAccount(email, "Secret123");
        logIn(logInScreen(), email, "Secret123");
        assertEquals(WalletSpActivity.class, next(0).getClass());

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String cpUserId = TaldeLiaController.getInstance().getCpUserId();
        assertNotNull(cpUserId);
        // The id held by TaldeLiaController must match the one stored on the user's document.
        assertEquals(cpUserId, dmUser(uid).getString("cpUserId"));
        // The phone is stored under the user's devices subcollection with the fixed document id
        // host, and it must carry a cp device id.
        DocumentSnapshot host = FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("devices").document("host").get().getResult();
        assertTrue(host.exists());
        assertNotNull(host.getString("cpDeviceId"));
    }

    @Test
    public void newUserGoesOnToTheNewCardScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "Secret123");
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        // the log-in screen as registration leaves the new, still unverified user on it
        Activity logIn = open(LogInActivity.class, null);
        assertEquals(email, ((TextView) logIn.findViewById(R.id.email_edit_view)).getText().toString());
        List<FirebaseAuth.Letter> letters = FirebaseAuth.sentLetters();
        // Applying the newest letter's code verifies the address before the log-in.
        FirebaseAuth.getInstance().applyActionCode(letters.get(letters.size() - 1).code);
        logIn(logIn, email, "Secret123");
        assertEquals(CardNewSpActivity.class, next(0).getClass());
    }

    @Test
    public void wrongPasswordIsAnsweredOnScreen() {
        String email = newEmail();
        verifiedAccount(email, "Secret123");
        Activity logIn = logInScreen();
        logIn(logIn, email, "Wrong1234");
        assertEquals(logIn.getString(R.string.firebase_error_wrong_password), dialogMessage());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // next(0) being null shows that the failed log-in started no activity.
        assertNull(next(0));
    }

    @Test
    public void emptyPasswordIsAnsweredBeforeSigningIn() {
        Activity logIn = logInScreen();
        // The address is new and has no account, so the password_invalid message can only come
        // from the screen's own check.
        logIn(logIn, newEmail(), "");
        assertEquals(logIn.getString(R.string.password_invalid), dialogMessage());
    }

    @Test
    public void unverifiedAddressOffersToSendTheLetterAgain() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "Secret123");
        // Signing out after creation leaves an unverified account with nobody signed in, the state
        // the log-in screen is then given.
        FirebaseAuth.getInstance().signOut();
        Activity logIn = logInScreen();
        logIn(logIn, email, "Secret123");
        assertEquals(logIn.getString(R.string.email_not_verified), dialogMessage());

        // Counting first lets the resent letter be found at index letters; with 3 letters sent
        // before, it is the one at index 3.
        int letters = FirebaseAuth.sentLetters().size();
        clickDialog(R.id.button_negative);
        // settle lets the resend finish before the letters and the new dialog are read.
        settle();
        assertEquals(letters + 1, FirebaseAuth.sentLetters().size());
        assertEquals(email, FirebaseAuth.sentLetters().get(letters).email);
        assertEquals(logIn.getString(R.string.create_account_success), dialogMessage());
        // After the resend, nobody is signed in and no activity has started.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(next(0));
    }

    @Test
    public void unverifiedAddressCanBeSkipped() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "Secret123");
        FirebaseAuth.getInstance().signOut();
        Activity logIn = logInScreen();
        logIn(logIn, email, "Secret123");
        int letters = FirebaseAuth.sentLetters().size();
        // The positive button skips the resend: the dialog closes, no letter is added and the
        // log-in screen stays open.
        clickDialog(R.id.button_positive);
        assertNull(dialog());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(letters, FirebaseAuth.sentLetters().size());
        assertFalse(logIn.isFinishing());
    }
}
