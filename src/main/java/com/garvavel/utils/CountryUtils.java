/*
 * Picks country-specific values from the device's three-letter ISO country code. Each public
 * method reads the code afresh through getCurrentCountryCode, which takes the locale from the
 * system Resources configuration and calls getISO3Country, so results follow the current setting
 * and nothing is cached. For example, a locale of en_GB yields "GBR": isCountryWithOnlyCurve
 * returns true, getCurveCountryName returns "UK", and getSupportEmailRes returns the _gb support
 * address resource.
 */
package com.garvavel.utils;

import android.content.res.Resources;

import com.garvavel.R;

import java.util.HashMap;
import java.util.Locale;

public class CountryUtils {

    /**
     * Filled once in the static block below with 12 entries; the keys are three-letter country
     * codes and the values are string resource ids.
     */
    private static final HashMap<String, Integer> EXT_MAILS_MAP = new HashMap<>();

    private static final String UNITED_ARAB_EMIRATES = "ARE";
    private static final String AUSTRIA = "AUT";
    private static final String SWITZERLAND = "CHE";
    private static final String GERMANY = "DEU";
    private static final String DUTCH = "NLD";
    private static final String FRANCE = "FRA";
    private static final String ITALY = "ITA";
    private static final String UNITED_KINGDOM = "GBR";
    private static final String POLAND = "POL";
    private static final String PORTUGAL = "PRT";
    private static final String RUSSIA = "RUS";
    private static final String UKRAINE = "UKR";

    static {
        EXT_MAILS_MAP.put(UNITED_ARAB_EMIRATES, R.string.support_email_address_ar);
        EXT_MAILS_MAP.put(AUSTRIA, R.string.support_email_address_at);
        EXT_MAILS_MAP.put(SWITZERLAND, R.string.support_email_address_ch);
        EXT_MAILS_MAP.put(GERMANY, R.string.support_email_address_de);
        EXT_MAILS_MAP.put(FRANCE, R.string.support_email_address_fr);
        EXT_MAILS_MAP.put(ITALY, R.string.support_email_address_it);
        EXT_MAILS_MAP.put(UNITED_KINGDOM, R.string.support_email_address_gb);
        EXT_MAILS_MAP.put(DUTCH, R.string.support_email_address_nl);
        EXT_MAILS_MAP.put(POLAND, R.string.support_email_address_pl);
        EXT_MAILS_MAP.put(PORTUGAL, R.string.support_email_address_pt);
        EXT_MAILS_MAP.put(RUSSIA, R.string.support_email_address_ru);
        EXT_MAILS_MAP.put(UKRAINE, R.string.support_email_address_uk);
    }

    public static boolean isCountryWithOnlyCurve() {
        String countryCode = getCurrentCountryCode();
        switch (countryCode) {
            // "GBR" is the only code that returns true; "FRA", which getCurveCountryName also
            // accepts, returns false here.
            case UNITED_KINGDOM: return true;

            default: return false;
        }
    }

    public static String getCurveCountryName() {
        String countryCode = getCurrentCountryCode();
        switch (countryCode) {
            case FRANCE: return Constants.COUNTRY_NAME_FRANCE;
            case UNITED_KINGDOM: return Constants.COUNTRY_NAME_UK;

            // Any country other than "FRA" or "GBR" lands here, so the current code must be one of
            // those two before this method is called.
            default: throw new IllegalStateException("Unsupported country code: " + getCurrentCountryCode());
        }
    }

    public static int getSupportEmailRes() {
        Integer emailRes = EXT_MAILS_MAP.get(getCurrentCountryCode());
        // A country missing from the map, such as "SWE" for a Swedish locale, falls through to the
        // shared support address.
        if (emailRes != null) return emailRes;
        return R.string.support_email_address_common;
    }

    private static String getCurrentCountryCode() {
        // getISO3Country returns an empty string for a locale with no country, which matches no
        // case or map key. It throws MissingResourceException when no three-letter code exists.
        return getSystemLocale().getISO3Country();
    }

    private static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }


}
