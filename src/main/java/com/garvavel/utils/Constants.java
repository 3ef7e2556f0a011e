/*
 * Gathers the app's shared string keys, status values, limits and request codes into one holder of
 * static values that cannot be instantiated. Keys with a leading underscore act as map and
 * preference keys. Keys with a leading "#" form a separate set of device, card and content keys.
 * Plain uppercase words hold status values that are compared as strings. Several constants share
 * one value (CARD_INFO and CARD_INFO_KEY, READER_PHONE and DEVICE_TYPE_PHONE, TRANSACTION_DECLINED
 * and CARD_DECLINED), so they are interchangeable wherever only the value is compared.
 */
package com.garvavel.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Constants {

    /**
     * Private, and the class is final, so it can never be created or extended; every member is a
     * static constant.
     */
    private Constants() {}

    // map keys
    public static final String EXTRAS = "_extras";
    public static final String WALLET_REQUEST_KEY = "_wallet_request_code";

    // shared prefs keys
    public static final String LANGUAGE = "language";
    public static final String WHATS_NEW_SHOWN = "whats_new_shown";
    public static final int WHATS_NEW_VER = -1;
    public static final String PUSH_TOKEN = "push_token";
    public static final String UPDATE_KEY = "_update";
    public static final String HOST_DEVICE_ID = "host_device_id";
    public static final String FINGERPRINT_FEATURE = "fingerprint_feature";

    // Shared pref keys
    public static final String CARD_INFO = "_card_info";

    /**
     * CARD_INFO_KEY below holds the same value "_card_info" as CARD_INFO above, so a lookup with
     * either name reaches the same entry.
     */
    public static final String CARD_KEY = "_card";
    public static final String SE_DEVICE_KEY = "_se_device";
    public static final String SE_DEVICE_BRAND_KEY = "_se_device_brand_key";
    public static final String PROVIDER = "_provider";
    public static final String CARD_INFO_KEY = "_card_info";
    public static final String CARD_NEED_VERIFICATION_KEY = "_card_need_verification";
    public static final String CARD_TOKEN_KEY = "_card_token_id";
    public static final String CARD_BG_KEY = "_card_background_id";
    public static final String WATCH_TEMPLATE_KEY = "_watch_template_key";
    public static final String CARD_TERMS_KEY = "_card_terms_key";
    public static final String CARD_TC_URL_KEY = "_card_terms_url";
    public static final String CARD_TERMS_TS_KEY = "_card_terms_ts_key";
    public static final String CARD_SHOW_TRANSACTIONS = "_card_show_transactions";
    public static final String CARD_CHANGED = "_card_changed";
    public static final String BARCODE = "_barcode";
    public static final String SPECIAL_COUNTRY_KEY = "_special_country";
    public static final String READER_TYPE = "_reader_type";
    /**
     * These are values rather than keys; READER_PHONE equals DEVICE_TYPE_PHONE below, so a bare
     * string check cannot tell the two apart.
     */
    public static final String READER_BOX = "BOX";
    public static final String READER_PHONE = "PHONE";

    // device info keys
    public static final String DEVICE_NAME = "#DEVICE_NAME";
    public static final String DEVICE_MANUFACTURER = "#DEVICE_MANUFACTURER";
    public static final String DEVICE_MODEL = "#DEVICE_MODEL";
    public static final String DEVICE_SKU = "#DEVICE_SKU";
    public static final String DEVICE_SERIAL = "#DEVICE_SERIAL";
    public static final String DEVICE_SEID = "#DEVICE_SEID";
    public static final String DEVICE_NOTIFICATION = "#DEVICE_NOTIFICATION";
    public static final String DEVICE_OS = "#DEVICE_OS";
    public static final String DEVICE_ID = "#DEVICE_ID";
    public static final String DEVICE_CASD = "#DEVICE_CASD";
    /**
     * The value is "#USERNAME", with no underscore inside it, unlike the constant name, so code
     * matching the literal must use the value rather than the name.
     */
    public static final String USER_NAME = "#USERNAME";
    public static final String TITLE_USER_NAME = "#TITLE_USERNAME";
    public static final String USER_TOKEN = "#USER_TOKEN";
    public static final String TITLE_USER_TOKEN = "#TITLE_USER_TOKEN";
    public static final String APP_TITLE = "#APP_TITLE";
    public static final String DEVICE_TYPE_PHONE = "PHONE";

    public static final String TALDELIA_USER_ID = "#TALDELIA_USER_ID";
    public static final String TITLE_TALDELIA_USER_ID= "#TITLE_TALDELIA_USER_ID";
    /**
     * Provider code stored under PROVIDER. The TALDELIA user tokens above sit with it.
     */
    public static final String PROVIDER_TALDELIA = "CP";

    // card info keys
    public static final String CARD_DEVICE = "#CARD_DEVICE";
    public static final String CARD_PAN = "#CARD_PAN";
    public static final String CARD_EXPIRATION = "#CARD_EXPIRATION";
    public static final String CARD_STATE = "#CARD_STATE";

    // title keys
    public static final String TITLE_DEVICE_MANUFACTURER = "#TITLE_DEVICE_MANUFACTURER";
    public static final String TITLE_DEVICE_MODEL = "#TITLE_DEVICE_MODEL";
    public static final String TITLE_DEVICE_SKU = "#TITLE_DEVICE_SKU";
    public static final String TITLE_DEVICE_SERIAL = "#TITLE_DEVICE_SERIAL";
    public static final String TITLE_DEVICE_SEID = "#TITLE_DEVICE_SEID";
    public static final String TITLE_DEVICE_NOTIFICATION = "#TITLE_DEVICE_NOTIFICATION";
    public static final String TITLE_DEVICE_OS = "#TITLE_DEVICE_OS";
    public static final String TITLE_DEVICE_ID = "#TITLE_DEVICE_ID";
    public static final String TITLE_DEVICE_CASD = "#TITLE_DEVICE_CASD";
    public static final String TITLE_CARD_DEVICE = "#TITLE_CARD_DEVICE";
    public static final String TITLE_CARD_PAN = "#TITLE_CARD_PAN";
    public static final String TITLE_CARD_EXPIRATION = "#TITLE_CARD_EXPIRATION";
    public static final String TITLE_CARD_STATE = "#TITLE_CARD_STATE";

    // dynamic content
    public static final String USER_CONTENT = "#USER_CONTENT";
    /**
     * Names and values differ here: DEVICE_CONTENT is "#DEVICES_WATCH", HOST_CONTENT is
     * "#DEVICES_HOST", TITLE_USER_CONTENT is "#TITLE_USER" and TITLE_CARD is "#TITLE_CARD_HEADER".
     * A search for a literal must therefore use the value.
     */
    public static final String DEVICE_CONTENT = "#DEVICES_WATCH";
    public static final String HOST_CONTENT = "#DEVICES_HOST";
    public static final String CARDS_CONTENT = "#CARDS_CONTENT";
    public static final String TITLE_USER_CONTENT = "#TITLE_USER";
    public static final String TITLE_DEVICES_CONTENT = "#TITLE_DEVICES";
    public static final String TITLE_CARDS_CONTENT = "#TITLE_CARDS";
    public static final String TITLE_CARD = "#TITLE_CARD_HEADER";

    // assets
    public static final String ACCOUNT_INFO_CARD = "account_info_card.html";
    public static final String ACCOUNT_INFO_DEVICE = "account_info_device_se.html";
    public static final String ACCOUNT_INFO_HOST = "account_info_device_host.html";
    public static final String ACCOUNT_INFO_USER = "account_info_user.html";
    public static final String ACCOUNT_INFO_HEADER = "account_info_header.html";

    public static final String FONT_ASSETS_PATH_WZ = "fonts/barlow_m.ttf";
    public static final String FONT_ASSETS_PATH_SP = "fonts/regular.ttf";

    /**
     * PASSWORD_LENGTH_MIN and PASSWORD_LENGTH_MAX bound one range, 6 to 30, and
     * CARD_NAME_LENGTH_MAX shares the same upper bound of 30. ACT_CODE_LENGTH is a single exact
     * length, 8, not a bound.
     */
    public static final int ACT_CODE_LENGTH = 8;
    public static final int CARD_NAME_LENGTH_MAX = 30;
    public static final int PASSWORD_LENGTH_MIN = 6;
    public static final int PASSWORD_LENGTH_MAX = 30;

    public static final String FONT_PATH = "#FONT_PATH";
    public static final String LINK_COLOR = "#LINK_COLOR";
    public static final String TEXT_COLOR = "#TEXT_COLOR";
    public static final String LIGHT = "LIGHT";
    /**
     * Request codes must differ so that a result can be matched to its request. The values here
     * run from 2900 to 2913 and are all distinct; 2903 and 2908 are left unused.
     */
    public static final int REQUEST_ENABLE_BT = 2904;
    public static final int REQUEST_PERMISSION_CAMERA = 2905;
    public static final int REQUEST_SCAN_CODE = 2906;
    public static final int REQUEST_SCAN_CODE_NFC = 2907;
    public static final int REQUEST_NEW_CARD = 2900;
    public static final int REQUEST_VALIDATE_CARD = 2901;
    public static final int REQUEST_TERMS_CONDITIONS = 2902;
    public static final int REQUEST_CALL_PERMISSION = 2909;
    public static final int REQUEST_QR_SCAN = 2910;
    public static final int REQUEST_RETRY_ADD_CARD = 2911;
    public static final int REQUEST_CARD_DETAILS = 2912;
    public static final int REQUEST_GET_READER_TYPE = 2913;

    public static final String WEARABLE_ITEM = "WEARABLE_ITEM";

    public static final String CARD_NEW = "NEW";
    public static final String CARD_PENDING_ACTIVE = "PENDING_ACTIVE";
    public static final String CARD_ACTIVE = "ACTIVE";
    public static final String CARD_SUSPENDED = "SUSPENDED";
    public static final String CARD_DEACTIVATED = "DEACTIVATED";
    public static final String CARD_PENDING_VERIFICATION = "PENDING_VERIFICATION";
    public static final String CARD_ERROR = "ERROR";

    public static final String TRANSACTION_REFUND = "REFUND";
    public static final String TRANSACTION_DECLINED = "DECLINED";
    public static final String TRANSACTION_CANCELED = "CANCELED";
    /**
     * The name and value differ: CARD_SUSPENDED_BY_CARDHOLDER holds "SUSPENDED_BY_USER", while
     * INITIATOR_CARDHOLDER below holds "CARDHOLDER", so the two words are not interchangeable in
     * comparisons.
     */
    public static final String CARD_SUSPENDED_BY_CARDHOLDER = "SUSPENDED_BY_USER";
    public static final String CARD_SUSPENDED_BY_ISSUER = "SUSPENDED_BY_ISSUER";
    public static final String CARD_INACTIVE = "INACTIVE";
    public static final String CARD_DELETED = "DELETED";

    public static final String INITIATOR_ISSUER = "ISSUER";
    public static final String INITIATOR_CARDHOLDER = "CARDHOLDER";

    public static final String NFC_APDU_FAILED = "NFC_APDU_FAILED";
    public static final String CARD_ELIGIBLE = "ELIGIBLE";
    public static final String CARD_NOT_ELIGIBLE = "NOT_ELIGIBLE";
    /**
     * It has the same value, "DECLINED", as TRANSACTION_DECLINED, so a bare string check cannot
     * tell whether a card or a transaction was declined.
     */
    public static final String CARD_DECLINED = "DECLINED";

    /**
     * These codes do not share one format. Most are two letters, COUNTRY_CODE_FRANCE "FRA" and
     * COUNTRY_CODE_UK "GBR" are three, two are hyphenated pairs ("DE-AT", "FR-CH"), and
     * COUNTRY_CODE_DEFAULT is a word. Both "GB" and "GBR" exist, so a value matches only input
     * written in the same form.
     */
    public static final String COUNTRY_CODE_FINLAND = "FI";
    public static final String COUNTRY_CODE_GERMANY_AUSTRIAN = "DE-AT";
    public static final String COUNTRY_CODE_SWITZERLAND_FRENCH = "FR-CH";
    public static final String COUNTRY_CODE_SWITZERLAND = "CH";
    public static final String COUNTRY_CODE_NETHERLANDS = "NL";
    public static final String COUNTRY_CODE_DENMARK = "DK";
    public static final String COUNTRY_CODE_GERMANY = "DE";
    public static final String COUNTRY_CODE_ITALY = "IT";
    public static final String COUNTRY_CODE_SWEDEN = "SE";
    public static final String COUNTRY_CODE_FRANCE = "FRA";
    public static final String COUNTRY_CODE_UK = "GBR";
    public static final String COUNTRY_CODE_POLAND = "PL";
    public static final String COUNTRY_CODE_PORTUGAL = "PT";
    public static final String COUNTRY_CODE_RUSSIA = "RU";
    public static final String COUNTRY_CODE_UKRAINE = "UA";
    public static final String COUNTRY_CODE_GREAT_BRITAIN = "GB";
    public static final String COUNTRY_CODE_NORWAY = "NO";
    public static final String COUNTRY_CODE_THAILAND = "TH";
    public static final String COUNTRY_CODE_UNITED_ARAB_EMIRATES = "AE";
    public static final String COUNTRY_CODE_DEFAULT = "DEFAULT";

    /**
     * CountryUtils.getCurveCountryName returns these for the three-letter codes "FRA" and "GBR".
     */
    public static final String COUNTRY_NAME_FRANCE = "France";
    public static final String COUNTRY_NAME_UK = "UK";

    /**
     * Each value follows the language_COUNTRY underscore form that java.util.Locale.toString
     * produces for a locale with both parts; for example, new Locale("fr", "CH") prints "fr_CH".
     */
    public static final String LOCALE_FRENCH_FRANCE = "fr_FR";
    public static final String LOCALE_FRENCH_SWITZERLAND = "fr_CH";
    public static final String LOCALE_ENGLISH_UNITED_KINGDOM = "en_GB";
    public static final String LOCALE_GERMAN_GERMANY = "de_DE";
    public static final String LOCALE_GERMAN_AUSTRIA = "de_AT";
    public static final String LOCALE_ITALIAN_ITALY = "it_IT";
    public static final String LOCALE_PORTUGUESE_PORTUGAL = "pt_PT";
    public static final String LOCALE_RUSSIAN_RUSSIA = "ru_RU";
    public static final String LOCALE_DUTCH_NETHERLANDS = "nl_NL";
    public static final String LOCALE_UKRAINIAN_UKRAINE = "uk_UA";
    public static final String LOCALE_GERMAN_SWITZERLAND = "de_CH";
    public static final String LOCALE_POLISH_POLAND = "pl_PL";
    public static final String LOCALE_THAI_THAILAND = "th_TH";
    public static final String LOCALE_ARABIC_UNITED_ARAB_EMIRATES = "ar_AE";

    public static final String SWATCHPAY_EXPERIENCE = "swe";

    /**
     * System property with the base URL of the device-templates feed; unset, each client uses its
     * own default.
     */
    public static final String TEMPLATES_FEED_URL = "templates.feed.url";

    public static final int NUMBER_OF_TRANSACTIONS_IN_TIMELINE = 3;

    public static final int RESULT_OTP_EXPIRED = 43;
    public static final int RESULT_OTP_INVALID_RETRIES_EXCEEDED = 44;

    public static final byte[] GET_SEID_APDU = {(byte)0x80, (byte)0xCA, (byte)0x00, (byte)0x01, (byte)0x00};

    /**
     * COMMIT_ERROR_TIMEOUT exceeds COMMIT_TIMEOUT by 15,000 (45,000 against 30,000); the
     * underscores in the literals are only digit separators.
     */
    public static final int COMMIT_TIMEOUT = 30_000;
    public static final int COMMIT_ERROR_TIMEOUT = 45_000;

    /**
     * At 3001 it lies outside the 2900–2913 request-code range above, so it cannot equal any of
     * those codes.
     */
    public static final int CARD_NOTIFICATION = 3001;

    public static final String TEST_EMAIL_FP = "test.fp@mail.example";
    public static final String TEST_EMAIL_CP = "test.cp@mail.example";

    /**
     * With SOURCE retention the annotation is dropped at compile time, so it only marks uses in
     * source and enforces nothing about the MODE_ values at run time; it declares no members and
     * does not list the modes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceInfoMode {};
    /**
     * The four modes run from 0 to 3 in steps of one, with MODE_NONE as 0.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_TRANSACTIONS = 1;
    public static final int MODE_CARD = 2;
    public static final int MODE_FEATURES = 3;

    /**
     * These are separate limits of 16 and 14, both below CARD_NAME_LENGTH_MAX (30).
     */
    public static final int WATCH_NAME_LENGTH_MAX = 16;
    public static final int NICKNAME_LENGTH_MAX = 14;

    public static final double CARD_ASPECT_RATIO = 1.5857;
}
