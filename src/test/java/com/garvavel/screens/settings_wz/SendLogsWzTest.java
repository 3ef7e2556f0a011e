/*
 * Under the Wz brand, goes wallet, settings tab, Help, About and "share log". It reads the first
 * log file attached to the letter the app asked to send and checks it for a known log line.
 */
package com.garvavel.screens.settings_wz;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;

import org.junit.BeforeClass;
import org.junit.Test;

import host.MailApp;

import static com.garvavel.screens.account_info.AccountInfoSpTest.read;
import static com.garvavel.screens.menu_sp.SendLogsSpTest.sentLogs;
import static org.junit.Assert.assertTrue;

/** Wz: Help, About, "send log" sends the app's log files to customer support. */
public class SendLogsWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void logFilesAreAttachedToALetterToSupport() throws Exception {
        // A mail app must be installed first, or there is nothing to hand the letter to.
        MailApp.install();
        Activity wallet = wallet();
        click(wallet, R.id.nav_settings);
        Activity settings = next(0);
        click(settings, R.id.help_btn);
        Activity help = next(0);
        click(help, R.id.about_btn);
        click(next(0), R.id.share_log);
        // asked() takes the latest queued start, the mail intent; sentLogs pulls its attachments
        // and only the first is read.
        String log = read(sentLogs(asked()).get(0));
        assertTrue(log, log.contains("Google Play services check: available and supported"));
    }
}
