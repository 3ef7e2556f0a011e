/*
 * Signs a freshly verified Wz user in, opens the account tab and signs out after confirming. It
 * then checks that Welcome opens with its log-in button visible. The Firebase user, the card
 * platform user id and the host device must all be cleared, so sign-out has to reset both
 * controller singletons as well as Firebase.
 */
package com.garvavel.screens.account_settings_wz;

import android.app.Activity;
import android.view.View;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.garvavel.AccountSteps.dialogMessage;
import static com.garvavel.screens.login.LogInSpTest.logIn;
import static com.garvavel.screens.login.LogInSpTest.logInScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Wz: sign out from the account settings, back to Welcome. */
public class SignOutWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void signingOutFromTheAccountSettingsEndsTheSessionAndShowsWelcome() {
        String email = newEmail();
        verifiedAccount(email, "Secret123");
        // logIn and logInScreen are shared with the Sp log-in test.
        logIn(logInScreen(), email, "Secret123");
        Activity wallet = next(0);
        assertEquals(WalletWzActivity.class, wallet.getClass());

        click(wallet, R.id.nav_account);
        Activity account = next(0);
        assertEquals(AccountSettingsWzActivity.class, account.getClass());
        click(account, R.id.sign_out_btn);
        // The confirmation dialog must show the Wz log-out text before it is accepted.
        assertEquals(account.getString(R.string.wz_log_out_confirmation), dialogMessage());
        clickDialog(R.id.button_positive);

        Activity welcome = next(1000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The controllers are singletons that outlive the screens, so a sign-out that only cleared
        // Firebase would fail these checks.
        assertNull(TaldeLiaController.getInstance().getCpUserId());
        assertNull(DeviceMgmtController.getInstance().getHostDevice());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.log_in_button).getVisibility());
    }
}
