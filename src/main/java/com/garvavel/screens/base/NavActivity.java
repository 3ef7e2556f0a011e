/*
 * Base screen for the app's bottom navigation bar and greeting header. Subclasses call
 * setCurrentPage to mark their own tab, then setUp, which registers listeners on the four radio
 * buttons so that checking a different tab starts the matching screen. The header greets the user
 * by the nickname held by DeviceMgmtController, or as a stranger when anonymous or when the
 * nickname is empty. onRestart refreshes the greeting and re-checks the current tab. Screen
 * launches go through the showActivity and showActivityToFront helpers, which add scene
 * transitions with shared views on Lollipop and later.
 */
package com.garvavel.screens.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;

import com.garvavel.R;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.account_settings_wz.AccountSettingsWzActivity;
import com.garvavel.screens.device_brand_wz.DeviceBrandWzActivity;
import com.garvavel.screens.settings_wz.SettingsWzActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public abstract class NavActivity extends BaseActivity {

    /**
     * Tab identifiers accepted by setCurrentPage; the NavPage annotation limits callers to these
     * four values when the code is checked.
     */
    public static final int NAV_SETTINGS = 0;
    public static final int NAV_DEVICE = 1;
    public static final int NAV_HOME = 2;
    public static final int NAV_ACCOUNT = 3;

    @IntDef({NAV_SETTINGS, NAV_DEVICE, NAV_HOME,NAV_ACCOUNT})
    @Retention(RetentionPolicy.SOURCE)
    @interface NavPage {
    }

    @BindView(R.id.app_nav_bar)
    protected RadioGroup navGroup;

    @BindView(R.id.nav_settings)
    protected RadioButton navSettings;
    @BindView(R.id.nav_device)
    protected RadioButton navDevice;
    @BindView(R.id.nav_home)
    protected RadioButton navHome;
    @BindView(R.id.nav_account)
    protected RadioButton navAccount;
    @BindView(R.id.user_header_text)
    @Nullable
    protected TextView userHeaderText;
    @BindView(R.id.subheader_text)
    @Nullable
    protected TextView subHeaderText;

    /**
     * Read by setUp and checkNickname, so subclasses must set it before setUp runs; while it is
     * false, the default, the header shows the stored nickname.
     */
    protected boolean isAnonymous;
    /**
     * Last nickname written to the header; checkNickname compares against it to skip redundant
     * updates.
     */
    protected String currentNickname;

    /**
     * Radio button of this screen's own tab. It is null until setCurrentPage matches a value, and
     * while it is null the tab listeners never navigate.
     */
    private RadioButton defaultBtn;

    /**
     * Any value outside the four constants leaves defaultBtn unchanged. Checking the button fires
     * its listener, but each listener ignores the default button, so marking the tab never starts
     * a screen.
     */
    protected void setCurrentPage(@NavPage int currentPage) {
        switch (currentPage) {
            case NAV_SETTINGS:
                defaultBtn = navSettings;
                break;
            case NAV_DEVICE:
                defaultBtn = navDevice;
                break;
            case NAV_HOME:
                defaultBtn = navHome;
                break;
            case NAV_ACCOUNT:
                defaultBtn = navAccount;
                break;
        }
        if (defaultBtn != null)
            defaultBtn.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        checkNickname();
        // A tab tapped before leaving stays checked; re-checking this screen's button on return
        // puts the bar back on the current tab.
        if (defaultBtn != null)
            defaultBtn.setChecked(true);
        super.onRestart();
    }

    protected void checkNickname() {
        if (!isAnonymous) {
            // Example: the header shows "Ana" and the controller returns "ana", so
            // equalsIgnoreCase is true and nothing changes; if it returns "Bo", the header is
            // rewritten. A null from the controller never clears the header.
            String nickname = DeviceMgmtController.getInstance().getNickname();
            if (currentNickname != null) {
                if (nickname != null && !currentNickname.equalsIgnoreCase(nickname))
                    setUserName(nickname);
            } else {
                if (nickname != null)
                    setUserName(nickname);
            }
        }
    }

    /**
     * currentNickname is updated only when the header view exists, so without one checkNickname
     * keeps comparing against the old value.
     */
    protected void setUserName(String nickname) {
        if (userHeaderText != null) {
            currentNickname = nickname;
            // A null or empty name falls back to the stranger greeting; otherwise the nickname
            // fills the wz_hey_user format, using US locale rules.
            if (nickname == null || nickname.isEmpty()) {
                userHeaderText.setText(R.string.wz_hey_stranger);
            } else
                userHeaderText.setText(String.format(Locale.US, getString(R.string.wz_hey_user), currentNickname));
        }
    }

    /**
     * Works like setUserName(String) but reads the nickname from DeviceMgmtController itself, and
     * stores even a null result in currentNickname.
     */
    protected void setUserName() {
        if (userHeaderText != null) {
            currentNickname = DeviceMgmtController.getInstance().getNickname();
            if (currentNickname == null || currentNickname.isEmpty()) {
                userHeaderText.setText(R.string.wz_hey_stranger);
            } else
                userHeaderText.setText(String.format(Locale.US, getString(R.string.wz_hey_user), currentNickname));
        }
    }

    protected void setSubHeaderText(String message) {
        if (subHeaderText != null)
            subHeaderText.setText(message);
    }

    protected void setSubHeaderText(int messageId) {
        if (subHeaderText != null)
            subHeaderText.setText(messageId);
    }

    /**
     * Unlike setUserName, this leaves currentNickname untouched.
     */
    protected void setAnonymousName() {
        if (userHeaderText != null)
            userHeaderText.setText(getString(R.string.wz_hey_stranger));
    }

    public void showLoadingLite(String message) {
        // Dismisses any dialog already held in progressDialog before the field is replaced, so two
        // progress dialogs are not left open.
        hideLoading();
        progressDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress_lite_wz, null, false);
        progressDialog.setContentView(view);
        //noinspection ConstantConditions
        progressDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // Neither the back key nor an outside touch closes it, so it stays until code dismisses
        // it, for example through hideLoading.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.title_view)).setText(message);
        progressDialog.show();
    }

    @Override
    protected void setUp() {
        // The greeting is chosen once here; later changes arrive through checkNickname on restart.
        if (!isAnonymous)
            setUserName();
        else
            setAnonymousName();

        // Listeners are attached only when the bar is bound. Each one ignores unchecks, its own
        // default button, and any tap made before setCurrentPage. The header view is added as a
        // second shared element when it is present.
        if (navGroup != null) {
            navSettings.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked && defaultBtn != null && buttonView != defaultBtn) {
                    if (userHeaderText != null)
                        showActivity(SettingsWzActivity.class,navGroup, userHeaderText);
                    else
                        showActivity(SettingsWzActivity.class,navGroup);
                }
            });

            navDevice.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The device tab also needs isNetworkConnected() to return true; otherwise the tap
                // starts nothing.
                if (isChecked && defaultBtn != null && buttonView != defaultBtn && isNetworkConnected()) {
                    if (userHeaderText != null)
                        showActivity(DeviceBrandWzActivity.class, navGroup,userHeaderText);
                    else
                        showActivity(DeviceBrandWzActivity.class, navGroup);
                }
            });

            navHome.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // With two views, the call resolves to the varargs overload, which uses clear-top
                // and single-top. With one view, as in the else branch, it resolves to the
                // REORDER_TO_FRONT overload. In either case this screen is then finished.
                if (isChecked && defaultBtn != null && buttonView != defaultBtn) {
                    if (userHeaderText != null) {
                        showActivityToFront(WalletWzActivity.class, navGroup,userHeaderText);
                    } else {
                        showActivityToFront(WalletWzActivity.class, navGroup);
                    }
                    finish();
                }
            });

            navAccount.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked && defaultBtn != null && buttonView != defaultBtn) {
                    if (userHeaderText != null)
                        showActivity(AccountSettingsWzActivity.class, navGroup, userHeaderText);
                    else
                        showActivity(AccountSettingsWzActivity.class, navGroup);
                }
            });
        }

    }

    /**
     * A null Bundle with a single View selects the single-view overload below, not the varargs
     * one.
     */
    protected void showActivityToFront(final Class newActivity, View sharedView){
        showActivityToFront(newActivity,null,sharedView);
    }

    protected void showActivityToFront(final Class newActivity, Bundle extras, View sharedView) {
        Intent intent = new Intent(this, newActivity);
        // Moves an existing instance of the target to the front instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (extras != null)
            intent.putExtras(extras);
        // getTransitionName and scene transitions exist only from Lollipop onward; earlier
        // versions start the screen without options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options;
            // A null view gives a plain scene transition without shared elements.
            if (sharedView != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        Pair.create(sharedView, sharedView.getTransitionName()));
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            }

            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Each view is paired with its own transition name, so the target screen must give its
     * matching views the same names. Callers check the API level first, because getTransitionName
     * needs Lollipop. A null array gives no shared elements, and an empty array gives an empty
     * pair list.
     */
    protected ActivityOptionsCompat getOptionsCompat(View... sharedViews) {
        ActivityOptionsCompat options;
        if (sharedViews != null) {
            @SuppressWarnings("unchecked") Pair<View, String>[] pairs = new Pair[sharedViews.length];

            for (int i = 0; i < sharedViews.length; i++) {
                pairs[i] = Pair.create(sharedViews[i], sharedViews[i].getTransitionName());
            }

            options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs);
        } else {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
        }


        return options;
    }

    protected void showActivityToFront(final Class newActivity, View... sharedViews){
        showActivityToFront(newActivity,null,sharedViews);
    }

    protected void showActivityToFront(final Class newActivity, Bundle extras, View... sharedViews) {
        Intent intent = new Intent(this, newActivity);
        // Clears activities above an existing instance of the target and reuses that instance if
        // it is on top, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null)
            intent.putExtras(extras);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = getOptionsCompat(sharedViews);

            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }

    }

    /**
     * Starts a new instance with no flags, adding a scene transition on Lollipop and later.
     */
    protected void showActivity(final Class newActivity, View... sharedViews) {
        Intent intent = new Intent(this, newActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = getOptionsCompat(sharedViews);

            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    protected void showActivity(final Class newActivity, Bundle extras, View... sharedViews) {
        Intent intent = new Intent(this, newActivity);
        intent.putExtras(extras);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = getOptionsCompat(sharedViews);

            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * With no shared views, the transition only runs the window's own enter and exit animations.
     */
    protected void showActivity(final Class newActivity) {
        Intent intent = new Intent(this, newActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }
}
