/*
 * Settings screen for choosing the app language. setUp checks the radio button whose position
 * matches the stored index. On confirm, the same choice just closes the screen. A new choice saves
 * the index, switches the locale through LocaleManager, reports it to the presenter and analytics,
 * and restarts the app at the wallet screen.
 */
package com.garvavel.screens.language_wz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;

import javax.inject.Inject;

/**
 * Language choice of the Wz settings: the checked radio button's tag is the index into
 * LocaleManager.LANGUAGES, stored under "language" as the Sp language dialog does.
 */
public class LanguageWzActivity extends NavActivity implements LanguageWzMvpView {

    @BindView(R.id.language_group_view)
    RadioGroup langChooser;

    @Inject
    LanguageWzMvpPresenter<LanguageWzMvpView> presenter;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_wz);
        // Injection must come before presenter.onAttach, and binding before setUp, because setUp
        // reads langChooser.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_SETTINGS);
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        setSubHeaderText(R.string.languages_chooser_title);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored index is used as a child position. For example, 2 checks the third child of
        // the group.
        final View storedLanguageButton = langChooser.getChildAt(prefs.getInt("language", 0));
        // getChildAt returns null for an index past the last child, and then nothing is checked.
        if (storedLanguageButton != null) {
            langChooser.check(storedLanguageButton.getId());
        }
    }

    @OnClick(R.id.confirm_button)
    public void onConfirmClick() {
        // If no button is checked, the id is -1, the lookup returns null, and the click does
        // nothing.
        final View rb = langChooser.findViewById(langChooser.getCheckedRadioButtonId());
        if (rb == null) return;
        // The tag must be a numeric string, or parseInt throws.
        final int position = Integer.parseInt((String) rb.getTag());
        if (position != prefs.getInt("language", 0)) {
            changeLanguage(position);
        } else {
            supportFinishAfterTransition();
        }
    }

    private void changeLanguage(int position) {
        prefs.edit().putInt("language", position).apply();
        String language = LocaleManager.setNewLocale(this, LocaleManager.LANGUAGES[position]);
        presenter.updateLocale(language);
        AnalyticsAdapter.onLanguageChanged(language);
        // Clearing the task drops the back stack, so every open screen is rebuilt in the new
        // locale.
        startActivity(new Intent(this, WalletWzActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void setUpAnimation() {
        // Window transitions exist only from API 21. On older devices the screen opens without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition slideReturn = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(slide);
            getWindow().setReturnTransition(slideReturn);
        }
    }
}
