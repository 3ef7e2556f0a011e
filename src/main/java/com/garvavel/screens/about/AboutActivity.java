package com.garvavel.screens.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AboutActivity extends BaseActivity {

    /**
     * Locale.US keeps the digits and separators in the log subject the same whatever the device
     * language is.
     */
    private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
    @BindView(R.id.top_navigation_title_view)
    TextView tvTitle;
    @BindView(R.id.back_button)
    ImageView btnBack;
    @BindView(R.id.version_view)
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that it applies when the window and its
        // views are created; the same mode flag also picks the matching layout.
        if (App.inSwPayMode()) {
            setTheme(R.style.MenuThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_sp);
        } else {
            setTheme(R.style.AppThemeLogoWz);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_wz);
        }
        // Binding must follow setContentView, because the views are looked up in the window's
        // content.
        setUnbinder(ButterKnife.bind(this));
        setUp();
    }

    @Override
    protected void setUp() {
        setUpAnimation();
        setVersionData();
        // The title and back views are bound as optional, so either may be null when the chosen
        // layout lacks it.
        if (tvTitle != null) {
            tvTitle.setText(R.string.about_title);
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(__ -> supportFinishAfterTransition());
        }
    }

    @OnClick(R.id.share_log)
    public void onSendLogClick() {
        final List<File> logfiles = LogUtils.getLastLogFiles();

        // With no log files, a toast is shown and no intent is built.
        if (!logfiles.isEmpty()) {
            final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType("text/plain");

            final ArrayList<Uri> uris = new ArrayList<>(logfiles.size());

            for (File logfile : logfiles) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", logfile));
                } else {
                    uris.add(Uri.fromFile(logfile));
                }
            }

            // The subject carries the OS release, SDK level, maker, model, the fixed version name
            // and code given here, and the current time, e.g. "... log from 05.03.2024 14:07".
            final String subject = String.format(Locale.US, "Garvavel [Android %s (SDK %s)/%s %s, v%s (%s)] log from %s",
                    Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
                    Build.MANUFACTURER, Build.MODEL,
                    "1.0.45", 10045,
                    TIMESTAMP_FORMAT.format(new Date()));

            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(CountryUtils.getSupportEmailRes())});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.preface_before_sending_the_log));
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            // Starting an intent that no app resolves would throw, so a message is shown instead.
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(sendIntent, getString(R.string.send_log)));
            } else {
                showMessage(getString(R.string.no_applications_to_handle));
            }
        } else {
            Toast.makeText(this, "No logs available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a text such as "© 2024 Company\n" followed by about_body_version filled with "2.1
     * (21)", using the installed package's versionName and versionCode and the current year.
     */
    private void setVersionData() {
        try {
            final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            final String version = pInfo.versionName + " (" + pInfo.versionCode + ")";
            final String orgName = getString(R.string.company_name);
            final String versionBody = String.format(getString(R.string.about_body_version), version);
            final int year = Calendar.getInstance().get(Calendar.YEAR);

            versionView.setText(String.format(Locale.US, "\u00A9 %d %s\n%s", year, orgName, versionBody));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Window enter and return transitions exist only from API 21, so older devices open the screen
     * with no custom animation. The enter slide depends on the mode, while the return transition
     * is the same for both.
     */
    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(App.inSwPayMode() ? R.transition.slide_to_start_sp : R.transition.slide_to_start_wz);
            Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(enterTransition);
            getWindow().setReturnTransition(returnTransition);
        }
    }
}
