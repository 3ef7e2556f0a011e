/*
 * Tests the launcher's fatal-error dialog and its report button when Play services cannot be used.
 * The @Before setup installs a mail app, removes the Play services package and opens an install
 * session for it. It then opens the launcher and checks that the dialog names code 18. Each test
 * presses the dialog's negative button and inspects the chooser that starts. With log files, it is
 * the multi-file letter that SendLogsSpTest.sentLogs checks, with a subject and a details line
 * naming the failed check. With the files deleted, it is a mailto: letter to the support address.
 * In both cases the launcher finishes.
 */
package com.garvavel.screens.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.LogUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.MailApp;

import static com.garvavel.screens.account_info.AccountInfoSpTest.read;
import static com.garvavel.screens.menu_sp.SendLogsSpTest.sentLogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The error report. While Play services are being installed (missing, and the Play Store
 * installing them) the launcher shows its fatal error; its "send log" button writes to support
 * with the log files, or, with none, a mailto: letter.
 */
public class ErrorReportTest extends JobTest {

    private Activity launcher;

    @Before
    public void noPlayServices() throws Exception {
        MailApp.install();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The package is removed first and a full-install session is then opened under the same
        // name, so the check sees it absent but being installed, the state the dialog reports as
        // code 18.
        shadowOf(pm).removePackage("com.google.android.gms");
        PackageInstaller.SessionParams install = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        install.setAppPackageName("com.google.android.gms");
        pm.getPackageInstaller().createSession(install);
        launcher = open(AppLauncherActivity.class, null);
        String error = dialogText();
        // The dialog text is passed as the failure message, so a failing run prints what the
        // dialog showed.
        assertTrue(error, error.contains("Required version of Google Play services is not available (CODE: 18)"));
    }

    @Test
    public void reportGoesToSupportWithTheLogFiles() throws Exception {
        dialog().findViewById(R.id.button_negative).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first attached file must already hold the failed check line, so the log is written
        // before the report is handed over.
        String log = read(sentLogs(chooser).get(0));
        assertTrue(log, log.contains("Google Play services check: failed"));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("<CNTR0013045> [SwatchPAY! Support] Issue during APP_LAUNCH", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body ends with the details line that names the failed check together with its code
        // 18.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Details: PLAY_SERVICES_CHECK_FAILED_18"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void withoutLogFilesTheReportIsAMailtoLetter() {
        // Every recent log file is deleted first; assertTrue fails the test if any one cannot be
        // removed.
        for (File file : LogUtils.getLastLogFiles()) {
            assertTrue(file.delete());
        }
        dialog().findViewById(R.id.button_negative).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent letter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, letter.getAction());
        Uri mailto = letter.getData();
        assertEquals("mailto", mailto.getScheme());
        String support = RuntimeEnvironment.getApplication().getString(CountryUtils.getSupportEmailRes());
        // The support address comes from CountryUtils.getSupportEmailRes, and the subject follows
        // it as a query parameter inside the mailto URI.
        assertTrue(mailto.toString(), mailto.getSchemeSpecificPart().startsWith(support + "?subject=<CNTR0013045> "));
        assertTrue(mailto.toString(), mailto.getSchemeSpecificPart().contains("Details: PLAY_SERVICES_CHECK_FAILED_18"));
        assertTrue(launcher.isFinishing());
    }
}
