/*
 * Runs the Wz account-information flow for a user with no cards. It goes through the account tab,
 * the account-info button and the request screen to the detailed screen, which must show the email
 * and "Cards n/a". The saved PDF is unwrapped with AccountInfoSpTest.sharedPdf and must carry the
 * email and "(n/a)".
 */
package com.garvavel.screens.account_info;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.MailApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wz: account tab, account information of a user with no cards, saved as PDF and shared. */
@Config(shadows = host.ShadowPrintWebView.class)
public class AccountInfoWzTest extends WalletJobTest {

    /**
     * brandWz is called once before this class's tests run, so the flow below meets the Wz screens
     * it asserts.
     */
    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void accountInfoIsShownSavedAsPdfAndShared() throws Exception {
        MailApp.install();
        Activity wallet = wallet();
        click(wallet, R.id.nav_account);
        Activity account = next(0);
        click(account, R.id.acc_info_btn);
        Activity request = next(0);
        click(request, R.id.request_account_info_button);
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity info = next(0);
        assertEquals(AccountDetailedInfoWzActivity.class, info.getClass());
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        String page = shown(info);
        assertTrue(page, page.contains(email) && page.contains("Cards n/a"));

        click(info, R.id.account_info_save);
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String pdf = AccountInfoSpTest.sharedPdf(asked());
        // In the PDF the value appears as "(n/a)" because PDF content streams write literal
        // strings inside parentheses.
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains(email) && pdf.contains("(n/a)"));
    }
}
