/*
 * Drives a full sign-out on the Sp build. A new verified account logs in and reaches the wallet,
 * then opens the overflow menu's sign-out entry and confirms the dialog. The test then checks that
 * Welcome is shown and that the Firebase user, the cp user id and the host device are all cleared,
 * which pins down each piece of session state that sign-out must reset.
 */
package com.garvavel.screens.menu_sp;

import android.app.Activity;
import android.view.View;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import static com.garvavel.AccountSteps.dialogMessage;
import static com.garvavel.screens.login.LogInSpTest.logIn;
import static com.garvavel.screens.login.LogInSpTest.logInScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Sp: sign out from the wallet's menu, back to Welcome. */
public class SignOutSpTest extends JobTest {

    @Test
    public void signingOutFromTheMenuEndsTheSessionAndShowsWelcome() {
        String email = newEmail();
        verifiedAccount(email, "Secret123");
        logIn(logInScreen(), email, "Secret123");
        Activity wallet = next(0);
        assertEquals(WalletSpActivity.class, wallet.getClass());
        // Checked before signing out, so the later null check proves sign-out cleared the cp user
        // id rather than it never being set.
        assertNotNull(TaldeLiaController.getInstance().getCpUserId());

        // The sign-out entry sits inside the menu dialog that this button opens, so the next line
        // reaches it through menuDialog on the wallet cast to MenuActivity.
        click(wallet, R.id.overflow_button);
        ((MenuActivity) wallet).menuDialog.findViewById(R.id.menu_sign_out_view).performClick();
        assertEquals(wallet.getString(R.string.log_out_confirmation), dialogMessage());
        clickDialog(R.id.button_positive);

        Activity welcome = next(1000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(TaldeLiaController.getInstance().getCpUserId());
        assertNull(DeviceMgmtController.getInstance().getHostDevice());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.log_in_button).getVisibility());
    }
}
