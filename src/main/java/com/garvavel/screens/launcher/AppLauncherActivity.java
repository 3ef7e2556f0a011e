/*
 * Launch screen that themes itself by App.inSwPayMode() and checks Google Play services on every
 * resume. If the check passes, it posts a half-second delayed start of WelcomeActivity or
 * SplashActivityWz and then finishes itself. If the error is user-resolvable, the Play services
 * dialog is shown and nothing else happens. Otherwise an ErrorBuilder dialog lets the user close
 * the app or email logs through sendErrorReport. Pending starts are dropped in onPause, and the
 * error dialog is dismissed in onStop.
 */
package com.garvavel.screens.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.splash_wz.SplashActivityWz;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.ErrorBuilder;
import com.garvavel.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppLauncherActivity extends AppCompatActivity {

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that creates the
     * activity, the main thread, and the delayed starts run there.
     */
    private final Handler handler = new Handler();
    /**
     * Request code handed to the Play services resolution dialog to tag the flow it starts.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Holds only the fatal-error dialog; the resolution dialog from getErrorDialog is shown
     * without being stored, so hideDialog never dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built with it; no content
        // view is set, so the screen is just the themed window.
        if (App.inSwPayMode()) {
            setTheme(R.style.AppThemeSp);
        } else {
            setTheme(R.style.AppThemeWz);
        }

        super.onCreate(savedInstanceState);
    }

    protected void hideDialog() {
        // The null check covers the usual case where no fatal error was shown; isShowing skips a
        // dialog already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true only on SUCCESS; on failure it has already shown the matching UI, so the caller
     * simply does not proceed.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                LogUtils.i("Google Play services check: failed, user-resolvable, code: " + result);
                // The activity stays open; if resolving takes the user to another screen,
                // returning runs onResume and this check again.
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogUtils.i("Google Play services check: failed, not user-resolvable, device is not supported, code: " + result);
                // Devices that cannot resolve the error end at the fatal dialog, which finishes
                // the activity from either button.
                onPlayServicesFatalError(result);
            }
            return false;
        }

        LogUtils.i("Google Play services check: available and supported");
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both branches are the same apart from the target screen: WelcomeActivity in SwPay mode,
        // SplashActivityWz otherwise.
        if (App.inSwPayMode()) {
            if (checkPlayServices()) {
                // The 500 ms start is removed in onPause, so leaving within the delay cancels it
                // and the next resume posts a new one.
                handler.postDelayed(() -> showActivity(WelcomeActivity.class), 500);
            }
        } else {
            if (checkPlayServices()) {
                handler.postDelayed(() -> showActivity(SplashActivityWz.class), 500);
            }
        }
    }

    public void onPlayServicesFatalError(int code) {
        // Posted to the UI thread so this public method can be called from any thread; any earlier
        // dialog is hidden first so the field holds one dialog.
        runOnUiThread(() -> {
            hideDialog();

            // Skips showing a dialog for an activity that is already going away.
            if (!isFinishing()) {
                dialog = new ErrorBuilder()
                        .setType(ErrorBuilder.ErrorType.TSP)
                        .setError("PLAY_SERVICES_CHECK_FAILED_" + code)
                        .setErrorDescription("Required version of Google Play services is not available (CODE: " + code + "). " +
                                "Application cannot proceed.")
                        .setCurrentAction("APP_LAUNCH")
                        .setShowSendLog(true)
                        .setOnOkButtonClickListener((subject, description) -> {
                            finish();
                        })
                        .setOnButtonClickListener((subject, description) -> {
                            // The chooser is started before finish, so it still opens after the
                            // launcher closes.
                            sendErrorReport(subject, description);
                            finish();
                        })
                        .build(this)
                        .show();
            }
        });
    }

    /**
     * With log files, sends an ACTION_SEND_MULTIPLE mail carrying them as attachments; with none,
     * opens a plain mailto ACTION_SENDTO. The support address comes from CountryUtils in both
     * cases.
     */
    protected void sendErrorReport(String subject, String description) {
        Intent intent;
        List<File> files = LogUtils.getLastLogFiles();
        if (!files.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            ArrayList<Uri> uris = new ArrayList<>(files.size());
            for (File file : files) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Lets the receiving mail app read the content URIs; it is set on every loop
                    // pass with the same value.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                } else {
                    uris.add(Uri.fromFile(file));
                }
            }
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(CountryUtils.getSupportEmailRes())});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, description);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            // Each part is Uri.encode'd so characters in the text do not break the query; for
            // example, a subject "A&B" becomes "A%26B".
            Uri data = Uri.parse(String.format("mailto:%s?subject=%s&body=%s",
                    Uri.encode(getString(CountryUtils.getSupportEmailRes())),
                    Uri.encode(subject),
                    Uri.encode(description)));

            intent = new Intent(Intent.ACTION_SENDTO, data);
        }

        // Resolves the base intent rather than the chooser, since a chooser always resolves; with
        // no handler, a toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.support_email_chooser_title)));
        } else {
            Toast.makeText(this, getString(R.string.no_applications_to_handle), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the delayed start again when the screen comes back.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed when the activity stops so its window is not left attached to an
        // activity that is out of view.
        hideDialog();
    }

    private void showActivity(final Class newActivity) {
        // A raw Class is accepted; finish removes the launcher so Back does not return to it.
        startActivity(new Intent(AppLauncherActivity.this, newActivity));
        finish();
    }
}
