/*
 * Drives the Sp account-information flow from start to finish. The path runs from the wallet's
 * overflow menu to Settings, then to the request screen, then to the detailed info screen. That
 * screen's text must hold the signed-in user's email and the one card created beforehand. Saving
 * it must start a share chooser whose attached PDF, read back through the content resolver, holds
 * the same data. The public static helpers menuItem, sharedPdf and read are reused by other tests,
 * such as the Wz account-info test.
 */
package com.garvavel.screens.account_info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garvavel.R;
import com.garvavel.screens.settings_sp.SettingsSpActivity;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import host.MailApp;
import host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: wallet menu, settings, account information with the user's card, saved as PDF and shared. */
@Config(shadows = host.ShadowPrintWebView.class)
public class AccountInfoSpTest extends WalletJobTest {

    @Test
    public void accountInfoIsShownSavedAsPdfAndShared() throws Exception {
        MailApp.install();
        // The card is created before the wallet opens, so both the info page and the PDF are
        // expected to include it; "Blue watch" is the text searched for later.
        card(watch("Blue watch"), null);
        Activity wallet = wallet();
        Activity settings = menuItem(wallet, R.id.menu_settings_view);
        assertEquals(SettingsSpActivity.class, settings.getClass());
        click(settings, R.id.menu_account_info_view);
        Activity request = next(0);
        click(request, R.id.request_account_info_button);
        // The request button's result arrives asynchronously, so the test waits until the
        // application has a started activity queued (peekNextStartedActivity looks without
        // consuming) before taking it.
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity info = next(0);
        assertEquals(AccountDetailedInfoSpActivity.class, info.getClass());
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        String page = shown(info);
        // The whole page text is the assertion message, so a failure shows what was actually
        // rendered.
        assertTrue(page, page.contains(email) && page.contains("Blue watch") && page.contains("•••• 0009"));

        click(info, R.id.account_info_save);
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String pdf = sharedPdf(asked());
        // A real PDF file begins with the "%PDF-" header; the email, last card digits and watch
        // name must also appear as plain text in the decoded bytes.
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains(email) && pdf.contains("0009") && pdf.contains("Blue watch"));
    }

    /** Sp: the wallet's menu, then one of its items; returns the screen it opens. */
    public static Activity menuItem(Activity wallet, int item) {
        click(wallet, R.id.overflow_button);
        // The overflow button opens a popup window, not an activity, so the item is looked up in
        // the latest popup's content view and clicked directly.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return next(0);
    }

    /** The PDF that a share chooser hands on. */
    public static String sharedPdf(Intent chooser) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser only wraps the real share intent; the checks below unwrap it step by step,
        // and any missing layer fails an assertion before the file is read.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        return read(uri);
    }

    /** A file shared through the app's FileProvider, read as the receiving app reads it. */
    public static String read(Uri uri) throws Exception {
        // Only a Uri from the app's FileProvider authority is accepted, so a share pointing at
        // some other provider fails here.
        assertEquals("com.garvavel.provider", uri.getAuthority());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Read through the descriptor: closing a ParcelFileDescriptor needs java.io opened to Robolectric.
        try (InputStream in = new FileInputStream(RuntimeEnvironment.getApplication().getContentResolver()
                .openFileDescriptor(uri, "r").getFileDescriptor())) {
            in.transferTo(out);
        }
        Screens.idle(0);
        // Decoding with a single-byte charset keeps binary PDF bytes from breaking the string,
        // while the ASCII text inside the PDF stays findable with contains.
        return out.toString("windows-1252");
    }
}
