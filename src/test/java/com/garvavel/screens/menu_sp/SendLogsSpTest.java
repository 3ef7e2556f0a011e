/*
 * Tests the Contact us item of the wallet's overflow menu, which contactUs reaches by opening the
 * overflow popup and clicking the item in its content view. With log files and a mail app, a
 * chooser starts whose letter sentLogs checks. Without files, nothing starts and a toast says so.
 * sentLogs is also used by the launcher's error report test.
 */
package com.garvavel.screens.menu_sp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.LogUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import host.MailApp;

import static com.garvavel.screens.account_info.AccountInfoSpTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: the wallet menu's "Contact us" sends the app's log files to customer support. */
public class SendLogsSpTest extends WalletJobTest {

    @Test
    public void logFilesAreAttachedToALetterToSupport() throws Exception {
        MailApp.install();
        contactUs(wallet());
        // The first attached file must already contain the line reporting that the Play services
        // check passed.
        String log = read(sentLogs(asked()).get(0));
        assertTrue(log, log.contains("Google Play services check: available and supported"));
    }

    @Test
    public void withoutLogFilesNothingIsSent() {
        Activity wallet = wallet();
        // Every recent log file is removed after the wallet opens, so Contact us finds none.
        for (File file : LogUtils.getLastLogFiles()) {
            assertTrue(file.delete());
        }
        contactUs(wallet);
        assertNull(asked());
        assertEquals("No logs available", ShadowToast.getTextOfLatestToast());
    }

    private static void contactUs(Activity wallet) {
        click(wallet, R.id.overflow_button);
        // The overflow menu is a popup window, so its item is looked up in the latest popup's
        // content view rather than in the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_contact_us_view).performClick();
    }

    /** The log files that a chooser hands to the mail app, addressed to customer support. */
    public static List<Uri> sentLogs(Intent chooser) {
        // The letter is wrapped in a chooser, and the chooser's inner intent carries the
        // recipients and the attachments.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Exactly one recipient is accepted, the support address taken from CountryUtils.
        assertArrayEquals(new String[]{RuntimeEnvironment.getApplication().getString(CountryUtils.getSupportEmailRes())},
                send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        List<Uri> logs = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One attachment per recent log file: three files on disk must give three stream URIs.
        assertEquals(LogUtils.getLastLogFiles().size(), logs.size());
        return logs;
    }
}
