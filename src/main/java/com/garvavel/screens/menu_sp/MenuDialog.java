package com.garvavel.screens.menu_sp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.about.AboutActivity;
import com.garvavel.screens.faq.FaqSpActivity;
import com.garvavel.screens.privacy.PrivacySpActivity;
import com.garvavel.screens.settings_sp.SettingsSpActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.LogUtils;
import com.garvavel.widget.BaseDialogBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A menu panel that is inflated into this LinearLayout and shown by MenuActivity inside a popup.
 * Its items open the settings, privacy, about and FAQ screens, share recent log files by e-mail,
 * or ask for confirmation before logging out. Open state is tracked here, but showing and hiding
 * are delegated to a ViewCallback, so setViewCallback must run before toggleMenu or closeMenu. The
 * context must be an Activity, because init and showActivity cast it to one.
 */
public class MenuDialog extends LinearLayout {

    /**
     * Looked up from the hosting activity's layout rather than the inflated menu; it is null when
     * that layout has no toolbar_bottom.
     */
    ViewGroup toolbarBottom;
    private Context context;

    /**
     * Gives values such as "day.month.year hour:minute" with two-digit fields; Locale.US keeps the
     * digits and format fixed regardless of device locale.
     */
    private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);

    public MenuDialog(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public MenuDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public MenuDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public MenuDialog(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    public MenuDialog(Context context, View toolbar) {
        super(context);
        init(context, null, 0, 0);
    }

    /**
     * Starts closed, so the first toggleMenu opens the menu.
     */
    private boolean isMenuOpened = false;
    private ViewCallback viewCallback;

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        // Inflates the menu layout with this view as its parent, so the findViewById calls below
        // search the menu's own children.
        inflate(context, R.layout.dialog_wallet_menu_sp, this);
        this.context = context;

        TextView vSettingsView = findViewById(R.id.menu_settings_view);
        TextView vPrivacyView = findViewById(R.id.menu_privacy_view);
        TextView vAboutView = findViewById(R.id.menu_about_view);
        TextView vFaqView = findViewById(R.id.menu_faq_view);
        TextView vContactUsView = findViewById(R.id.menu_contact_us_view);
        TextView vSignOutView = findViewById(R.id.menu_sign_out_view);
        View vVoidView = findViewById(R.id.menu_void);

        // Throws ClassCastException if the context is not an Activity.
        toolbarBottom = ((Activity) context).findViewById(R.id.toolbar_bottom);

        vSettingsView.setOnClickListener(v -> showActivity(SettingsSpActivity.class));

        vPrivacyView.setOnClickListener(v -> showActivity(PrivacySpActivity.class));

        vAboutView.setOnClickListener(v -> showActivity(AboutActivity.class));

        vFaqView.setOnClickListener(v -> showActivity(FaqSpActivity.class));

        vContactUsView.setOnClickListener(v -> openChooserForSharingLogs());

        vSignOutView.setOnClickListener(v -> showLogOutDialog());

        // A tap on the empty area of the panel closes the menu, like a tap outside it.
        vVoidView.setOnClickListener(v -> closeMenu());
    }

    /**
     * Decides by the flag alone, so the flag must stay in step with the popup; both change only
     * through closeMenu and openMenu.
     */
    public void toggleMenu() {
        if (isMenuOpened)
            closeMenu();
        else
            openMenu();
    }

    public void closeMenu() {
        isMenuOpened = false;
        // Throws NullPointerException if no callback has been set.
        viewCallback.onMenuClosed();
    }

    private void openMenu() {
        isMenuOpened = true;
        viewCallback.onMenuOpened();
    }

    private void logOut() {
        // Clears the user session and both controllers before leaving the current screens.
        FirebaseController.getInstance().logOut();
        DeviceMgmtController.getInstance().cleanup();
        TaldeLiaController.getInstance().cleanup();

        closeMenu();
        Intent intent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the welcome screen cannot
        // return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void showLogOutDialog() {
        new BaseDialogBuilder(context, App.inSwPayMode())
                .setTitle(context.getString(R.string.log_out_title))
                .setCancelable(true)
                .setMessage(context.getString(R.string.log_out_confirmation))
                .setNegativeButton(R.string.no, (view, dialog) -> dialog.cancel())
                .setPositiveButton(R.string.yes, (view, dialog) -> {
                    logOut();
                    dialog.cancel();
                })
                .show();
    }

    private void showActivity(final Class newActivity) {
        Intent intent = new Intent(context, newActivity);
        // Scene-transition animations need API 21; older devices get a plain start.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context);
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Sends the latest log files as attachments to the support address returned by CountryUtils,
     * or shows a toast when no logs exist or no app can handle the send.
     */
    private void openChooserForSharingLogs() {
        List<File> logFiles = LogUtils.getLastLogFiles();
        if (!logFiles.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");

            ArrayList<Uri> files = new ArrayList<>(logFiles.size());
            for (File file : logFiles) {
                // From Android N a file URI handed to another app throws FileUriExposedException,
                // so a content URI from the FileProvider is used with read permission granted; the
                // authority must match the provider declared for this package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    files.add(fileUri);
                } else {
                    files.add(Uri.fromFile(file));
                }
            }
            // The subject combines OS release, SDK level, manufacturer, model, the fixed app
            // version values and the current time in TIMESTAMP_FORMAT.
            String subject = String.format(Locale.US, "Garvavel [Android %s (SDK %d)/%s %s, v%s (%d)] log from %s",
                    Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL,
                    "1.0.45", 10045, TIMESTAMP_FORMAT.format(new Date()));

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(CountryUtils.getSupportEmailRes())});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            // Without this check, starting the chooser with no matching app could throw
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_log)));
            } else {
                Toast.makeText(context, context.getString(R.string.no_applications_to_handle), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "No logs available", Toast.LENGTH_SHORT).show();
        }
    }

    public interface ViewCallback {
        void onMenuClosed();

        void onMenuOpened();

    }

}
