/*
 * Records the app's events as info lines in the log under the "Analytics" tag, and sends nothing
 * anywhere. One instance method, reached through the object App keeps, handles screen views. Each
 * static method passes a fixed event name, and sometimes one string argument, to a private helper
 * that formats the line. For example, onActivatedByStore("R1") logs "activated_by_store: R1", and
 * onLogIn() logs just "log_in".
 */
package com.garvavel.analytics;

import com.garvavel.utils.LogUtils;

/**
 * Analytics events of the app. There is no analytics service: each event is written to the log.
 */
public final class AnalyticsAdapter {

    /**
     * The single tag on every event line, so filtering the log by it shows the whole event trail
     * in order.
     */
    private static final String TAG = "Analytics";

    /**
     * Screen views, through App.getAnalyticsManager().
     */
    public void logScreen(String screenName) {
        // A null screen name logs the bare "screen_view", with no name after it.
        log("screen_view", screenName);
    }

    public static void onAccountCreated() {
        log("account_created", null);
    }

    public static void onAccountDeleted() {
        log("account_deleted", null);
    }

    public static void onAccountInfoRequested() {
        log("account_info_requested", null);
    }

    public static void onActivatedByPhone() {
        log("activated_by_phone", null);
    }

    /**
     * The reader name is written verbatim after the event name.
     */
    public static void onActivatedByStore(String readerName) {
        log("activated_by_store", readerName);
    }

    public static void onCardDeleted() {
        log("card_deleted", null);
    }

    public static void onCardEligibilityCheckSelected() {
        log("card_eligibility_check_selected", null);
    }

    public static void onCardEligibilityCheckStarted() {
        log("card_eligibility_check_started", null);
    }

    public static void onCardEligible() {
        log("card_eligible", null);
    }

    public static void onCardInfoClicked() {
        log("card_info_clicked", null);
    }

    public static void onCardInvalid() {
        log("card_invalid", null);
    }

    public static void onCardNotEligible() {
        log("card_not_eligible", null);
    }

    public static void onCardSuspended() {
        log("card_suspended", null);
    }

    public static void onCardTransactionsClicked() {
        log("card_transactions_clicked", null);
    }

    public static void onCardVerificationFailed() {
        log("card_verification_failed", null);
    }

    /**
     * The popup's reference goes into the same line, so the open and click events for one popup
     * can be paired by it.
     */
    public static void onCreateAccountCurvePopupClick(String reference) {
        log("create_account_curve_popup_click", reference);
    }

    public static void onCreateAccountCurvePopupOpen(String reference) {
        log("create_account_curve_popup_open", reference);
    }

    public static void onEligibilityFailedPopupClick() {
        log("eligibility_failed_popup_click", null);
    }

    /**
     * The URI is logged as given; a null one gives just the event name.
     */
    public static void onEligibilityFailedPopupOpen(String banksUri) {
        log("eligibility_failed_popup_open", banksUri);
    }

    public static void onEligibilityLearnMore() {
        log("eligibility_learn_more", null);
    }

    public static void onGoToCurve() {
        log("go_to_curve", null);
    }

    /**
     * This method and onLanguageChanged log the language in the same way and differ only in the
     * event name, which separates a first choice from a later change.
     */
    public static void onInitialLanguageSet(String language) {
        log("initial_language_set", language);
    }

    public static void onLanguageChanged(String language) {
        log("language_changed", language);
    }

    public static void onLogIn() {
        log("log_in", null);
    }

    public static void onNewWatchNameSet() {
        log("new_watch_name_set", null);
    }

    public static void onPersonalizationCardError() {
        log("personalization_card_error", null);
    }

    public static void onPersonalizationCardProvisionError() {
        log("personalization_card_provision_error", null);
    }

    public static void onPersonalizationConnectionError() {
        log("personalization_connection_error", null);
    }

    public static void onPersonalizationRetried() {
        log("personalization_retried", null);
    }

    public static void onPersonalizationSuccess() {
        log("personalization_success", null);
    }

    public static void onPersonalizationWatchError() {
        log("personalization_watch_error", null);
    }

    public static void onReaderQrScanFailed() {
        log("reader_qr_scan_failed", null);
    }

    public static void onReaderQrScanned() {
        log("reader_qr_scanned", null);
    }

    public static void onScanCard() {
        log("scan_card", null);
    }

    public static void onScanCardViaNFC() {
        log("scan_card_via_nfc", null);
    }

    public static void onSignUp() {
        log("sign_up", null);
    }

    /**
     * Builds "event: param" when a parameter is given and the bare event name otherwise. For
     * example, ("card_deleted", null) gives "card_deleted", and ("language_changed", "de") gives
     * "language_changed: de".
     */
    private static void log(String event, String param) {
        // The null check matters because concatenating a null parameter would print the word
        // "null" after the colon.
        LogUtils.i(TAG, param == null ? event : event + ": " + param);
    }
}
