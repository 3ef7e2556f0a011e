package com.garvavel.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.preference.PreferenceManager;

import com.garvavel.utils.Constants;

import java.util.Arrays;
import java.util.Locale;

/**
 * The app's language, chosen from LANGUAGES and stored as its index under the "language"
 * preference. Until one is chosen, the device language is taken when the app has it, else the
 * first one.
 */
public final class LocaleManager {

    /**
     * Language codes, in the order of the language dialog; they also name the localized asset
     * pages (e.g. app_terms-de.html).
     */
    public static final String[] LANGUAGES = {"en", "de", "fr", "it"};

    /**
     * The same languages with their country, as the card platform takes them.
     */
    private static final String[] LANGUAGES_EXT = {
            Constants.LOCALE_ENGLISH_UNITED_KINGDOM,
            Constants.LOCALE_GERMAN_GERMANY,
            Constants.LOCALE_FRENCH_FRANCE,
            Constants.LOCALE_ITALIAN_ITALY
    };

    private LocaleManager() {
    }

    /**
     * Applies the stored language to the given base context.
     */
    public static Context setLocale(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains(Constants.LANGUAGE)) {
            int index = Arrays.asList(LANGUAGES).indexOf(Locale.getDefault().getLanguage());
            prefs.edit().putInt(Constants.LANGUAGE, Math.max(index, 0)).apply();
        }
        int index = prefs.getInt(Constants.LANGUAGE, 0);
        return updateResources(context, LANGUAGES[index]);
    }

    /**
     * Switches to the given language; the screens started afterwards show it.
     */
    public static String setNewLocale(Context context, String language) {
        updateResources(context, language);
        return language;
    }

    /**
     * The code of the current language, e.g. "de".
     */
    public static String getLocalePrefix() {
        String language = Locale.getDefault().getLanguage();
        return Arrays.asList(LANGUAGES).contains(language) ? language : LANGUAGES[0];
    }

    /**
     * The current language with its country, e.g. "de_DE".
     */
    public static String getLocaleExt() {
        return LANGUAGES_EXT[Arrays.asList(LANGUAGES).indexOf(getLocalePrefix())];
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
