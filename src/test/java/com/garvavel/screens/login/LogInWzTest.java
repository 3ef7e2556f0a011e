/*
 * Tests the Wz first log-in after registration. It registers with the nickname "bob" through
 * RegisterSpTest.pickCountry and fill, keeps the new uid, and closes the success dialog onto the
 * log-in screen. It then verifies the address with the newest letter's code and logs in with
 * LogInSpTest.logIn. The wallet opens, the user's document gets the nickname upper-cased as BOB,
 * and App no longer holds a pending nickname for that uid.
 */
package com.garvavel.screens.login;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.registration.RegSelectCountryActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static com.garvavel.screens.registration.RegisterSpTest.fill;
import static com.garvavel.screens.registration.RegisterSpTest.pickCountry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Wz: the first log-in after registration registers the pending nickname and opens the wallet. */
public class LogInWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void firstLogInRegistersThePendingNicknameAndOpensTheWallet() {
        Activity reg = pickCountry(open(RegSelectCountryActivity.class, null));
        String email = newEmail();
        type(reg, R.id.user_nickname_edit_view, "bob");
        fill(reg, email, "Secret123", "Secret123");
        // The uid is read while registration still has the user signed in, since the stored
        // nickname is looked up by it after the log-in.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        clickDialog(R.id.button_positive);
        Activity logIn = next(0);
        assertEquals(LogInActivity.class, logIn.getClass());

        List<FirebaseAuth.Letter> letters = FirebaseAuth.sentLetters();
        FirebaseAuth.getInstance().applyActionCode(letters.get(letters.size() - 1).code);
        LogInSpTest.logIn(logIn, email, "Secret123");
        assertEquals(WalletWzActivity.class, next(0).getClass());
        assertEquals("BOB", LogInSpTest.dmUser(uid).getString("nickname"));
        assertNull(App.getPendingNickname(uid));
    }
}
