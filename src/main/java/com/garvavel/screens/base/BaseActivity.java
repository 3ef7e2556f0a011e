/*
 * Base for the app's screens, carrying out the MvpView callbacks that presenters use. onCreate
 * styles the system bars unless App.inSwPayMode() is true, builds a per-activity Dagger component,
 * logs the screen, stores the notification service and checks connectivity. Message and permission
 * dialogs share the dialog field, and the loading indicator uses progressDialog. A new one of
 * either kind dismisses the previous one first, and onDestroy dismisses both, hides the keyboard
 * and releases any unbinder passed to setUnbinder. The error callbacks switch to the UI thread and
 * show an ErrorBuilder dialog whose report button calls sendErrorReport. isResumed limits in-app
 * notification panels to the foreground.
 */
package com.garvavel.screens.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;

import butterknife.Unbinder;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.di.ActivityComponent;
import com.garvavel.di.ActivityModule;
import com.garvavel.di.DaggerActivityComponent;
import com.garvavel.utils.Constants;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.ErrorBuilder;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.NotificationDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * True from onResume until onPause; onNotificationReceived does nothing while it is false.
     */
    protected boolean isResumed = false;
    /**
     * When false, a received notification is still removed from the tray, but no in-app panel is
     * shown.
     */
    protected boolean showNotifications = true;
    /**
     * Passed to every ErrorBuilder dialog; it stays empty unless a subclass sets it.
     */
    protected String currentAction = "";

    protected Dialog dialog;
    protected Dialog progressDialog;

    private Unbinder unbinder;
    /**
     * Refreshed by each isNetworkConnected call, which runs in onCreate, in onResume and whenever
     * a caller asks.
     */
    protected boolean online;
    private NotificationManager notificationManager;
    private ActivityComponent activityComponent;
    private NotificationDialog notificationDialog;

    protected ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    protected abstract void setUp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bar styling runs before the component is built and before any content view is set.
        if (!App.inSwPayMode()) setSystemBars();

        // Combines this activity's module with the application component; getActivityComponent
        // returns null until this line has run.
        activityComponent = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(App.getComponent())
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With the overlay off, shared elements are drawn in their own view hierarchy during
            // transitions.
            getWindow().setSharedElementsUseOverlay(false);
            Transition enterTransition = getWindow().getEnterTransition();
            if (enterTransition != null)
                getWindow().setEnterTransition(enterTransition);
        }
        App.getAnalyticsManager().logScreen(getClass().getSimpleName());
        // onResume and onNotificationReceived use this service, so they depend on onCreate having
        // run first.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the side effects matter here: online is set, and the offline message is shown if
        // there is no network.
        isNetworkConnected();
    }

    /**
     * Lets content lay out behind the status bar and clears the translucent flag so the
     * transparent color applies. The navigation bar takes R.color.colorNavBarWz.
     */
    public void setSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorNavBarWz));
        }
    }

    /**
     * Sets or clears the given bits in the window flags and writes the attributes back, which is
     * what makes the change take effect. Example: flags 0b1010, bits 0b0010 and on false give
     * 0b1000.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Runs on every return to the screen, so the offline message can appear again each time.
        isNetworkConnected();
        // Bringing any screen to the front removes the card notification from the tray.
        notificationManager.cancel(Constants.CARD_NOTIFICATION);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so notifications are turned away from that point on.
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before destruction so no window outlives the activity.
        hideLoading();
        hideKeyboard();
        hideDialog();

        if (notificationDialog != null && notificationDialog.isShowing())
            notificationDialog.dismissPanel();

        // Null when the subclass never passed an unbinder to setUnbinder.
        if (unbinder != null)
            unbinder.unbind();

        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource looked up later goes through the context that LocaleManager.setLocale
        // returns.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void showLoading(String msg) {
        // Only one loading dialog exists at a time. It can't be cancelled by back or an outside
        // touch, so only hideLoading closes it. The layout depends on the mode and must contain
        // title_view.
        hideLoading();
        progressDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(
                App.inSwPayMode() ? R.layout.dialog_progress_sp : R.layout.dialog_progress_wz,
                null, false);
        progressDialog.setContentView(view);
        Objects.requireNonNull(progressDialog.getWindow()).getDecorView()
                .setBackgroundResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        TextView title = view.findViewById(R.id.title_view);
        title.setText(msg);

        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (isLoadingShown()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isLoadingShown() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Returns the current grant state at once. When the permission is missing on API 23 or later,
     * it either shows a rationale dialog, whose OK requests the permission and whose Cancel
     * finishes the activity, or requests the permission directly. The outcome arrives later
     * through the framework's permission-result callback.
     */
    protected boolean hasPermission(String permission, int requestCode, int messageId) {
        boolean hasPermission = hasPermission(permission);

        if (!hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldShowRequestPermissionRationale(permission)) {
                hideDialog();
                dialog = new BaseDialogBuilder(this, App.inSwPayMode())
                        .setMessage(messageId)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (view, dialog) -> {
                            requestPermission(permission, requestCode);
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancel, (view, dialog) -> finish())
                        .show();
            } else {
                requestPermission(permission, requestCode);
            }
        }
        return hasPermission;
    }

    private boolean hasPermission(String permission) {
        // Below API 23, permissions are granted at install time, so this is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void showMessage(String message) {
        // A null message falls back to the generic error text.
        if (message == null)
            message = getString(R.string.error);

        // Replaces any dialog already shown, so the field holds only the latest one.
        hideDialog();
        dialog = new BaseDialogBuilder(this, App.inSwPayMode())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog) -> dialog.dismiss())
                .show();
    }

    protected void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public boolean isNetworkConnected() {
        // Each offline result shows the check-internet message, which replaces whatever dialog is
        // in the dialog field.
        online = Utils.isNetworkAvailable(getApplicationContext());
        if (!online)
            showMessage(getString(R.string.check_internet_connection));

        return online;
    }

    @Override
    public void onNotificationReceived(String body) {
        // Returning here also leaves the card notification in the tray.
        if (!isResumed) return;

        // The tray entry is cleared before the body check, so an empty body still removes it.
        notificationManager.cancel(Constants.CARD_NOTIFICATION);

        if (body == null || body.isEmpty()) return;

        // Dismisses any open panel so at most one is shown.
        if (notificationDialog != null && notificationDialog.isShowing())
            notificationDialog.dismissPanel();

        if (showNotifications) {
            notificationDialog = new NotificationDialog();
            // The panel is attached to the activity's content view.
            notificationDialog.init(this, findViewById(android.R.id.content), App.inSwPayMode());
            notificationDialog.setMessage(body);
        }
    }

    @Override
    public void onServerError(String description) {
        // Server errors use type TSP and carry no detail text.
        showError(ErrorBuilder.ErrorType.TSP, description, null);
    }

    @Override
    public void onFatalServerError(String description) {
        // Both buttons finish the activity, and the report button sends the report first.
        // runOnUiThread runs the block at once on the UI thread or posts it from any other thread.
        LogUtils.e(description);

        runOnUiThread(() -> {
            hideLoading();
            hideDialog();
            // Checked inside the block because the activity may start finishing before a posted
            // block runs.
            if (!isFinishing())
                new ErrorBuilder()
                        .setType(ErrorBuilder.ErrorType.TSP)
                        .setError(description)
                        .setErrorDescription(null)
                        .setCurrentAction(currentAction)
                        .setOnOkButtonClickListener((subject, body) -> finish())
                        .setOnButtonClickListener((subject, body) -> {
                            sendErrorReport(subject, body);
                            finish();
                        })
                        .build(BaseActivity.this)
                        .show();
        });

    }

    @Override
    public void onError(String description, String errorDescription) {
        showError(ErrorBuilder.ErrorType.APP, description, errorDescription);
    }

    /**
     * Unlike the fatal path, this sets no finish action, so the activity is not closed here.
     * isFinishing is checked before posting and again when the block runs.
     */
    private void showError(ErrorBuilder.ErrorType errorType, String description, String errorDescription) {
        LogUtils.e(description);

        if (!isFinishing())
            runOnUiThread(() -> {
                hideLoading();
                hideDialog();

                if (!isFinishing())
                    new ErrorBuilder()
                            .setType(errorType)
                            .setError(description)
                            .setErrorDescription(errorDescription)
                            .setCurrentAction(currentAction)
                            .setOnButtonClickListener(this::sendErrorReport)
                            .build(BaseActivity.this)
                            .show();
            });
    }

    /**
     * When log files exist, it builds a multi-attachment send with the support address, subject
     * and text. Otherwise it builds a mailto link. The chooser opens only if some app can handle
     * the intent; if none can, a message is shown.
     */
    protected void sendErrorReport(String subject, String description) {
        Intent intent;

        List<File> lastLogFiles = LogUtils.getLastLogFiles();
        if (!lastLogFiles.isEmpty()) {
            //there are log files, allow user to choose an application
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            ArrayList<Uri> uris = new ArrayList<>(lastLogFiles.size());
            for (File file : lastLogFiles) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Gives the receiving app read access to the content URIs.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uris.add(FileProvider.getUriForFile(BaseActivity.this,
                            getPackageName() + ".provider", file));
                } else {
                    uris.add(Uri.fromFile(file));
                }
            }
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(CountryUtils.getSupportEmailRes())});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, description);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            // no log files, send only with description text
            Uri uri = Uri.parse(String.format("mailto:%s?subject=%s&body=%s",
                    Uri.encode(getString(CountryUtils.getSupportEmailRes())), Uri.encode(subject),
                    Uri.encode(description)));
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        }

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.support_email_chooser_title)));
        } else {
            showMessage(getString(R.string.no_applications_to_handle));
        }
    }

    @Override
    public void hideKeyboard() {
        // getCurrentFocus may return null, and the overload below then does nothing.
        hideKeyboard(getCurrentFocus());
    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * From Lollipop, starts the activity with a scene transition. A given sharedView is paired
     * with its transition name so the matching view on the new screen animates; without one, the
     * plain scene transition is used. Older versions start it normally.
     */
    protected void showActivity(final Class activity, View sharedView) {
        final Intent intent = new Intent(this, activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat activityOptionsCompat;
            if (sharedView != null) {
                activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        Pair.create(sharedView, sharedView.getTransitionName()));
            } else {
                activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            }
            startActivity(intent, activityOptionsCompat.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Same as the two-argument form, but first copies any non-null extras into the intent.
     */
    protected void showActivity(final Class activity, View sharedView, Bundle extras) {
        final Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat activityOptionsCompat;
            if (sharedView != null) {
                activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        Pair.create(sharedView, sharedView.getTransitionName()));
            } else {
                activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            }
            startActivity(intent, activityOptionsCompat.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * onDestroy unbinds whatever is stored here; a later call replaces the earlier unbinder
     * without unbinding it.
     */
    protected void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

}
