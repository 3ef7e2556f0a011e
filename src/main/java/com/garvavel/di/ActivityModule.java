/*
 * Dagger module that supplies, for one activity, its Context under the @ActivityContext qualifier,
 * a new CompositeSubscription on each request, and screen presenters bound by their MVP interface
 * types. Each presenter method receives the concrete presenter that Dagger builds and returns it
 * unchanged, so an injection point asking for an interface such as LogInMvpPresenter<LogInMvpView>
 * gets the LogInPresenter instance. The activity given to the constructor is the only state the
 * module holds, and every @ActivityContext Context request in the component returns that same
 * object. Presenter bindings carry @ActivityScope, so Dagger reuses the first presenter built for
 * each interface for as long as the component holding that scope lives.
 */
package com.garvavel.di;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.garvavel.screens.account_info.AccountDetailedInfoMvpPresenter;
import com.garvavel.screens.account_info.AccountDetailedInfoMvpView;
import com.garvavel.screens.account_info.AccountDetailedInfoPresenter;
import com.garvavel.screens.account_info.AccountInfoMvpPresenter;
import com.garvavel.screens.account_info.AccountInfoMvpView;
import com.garvavel.screens.account_info.AccountInfoPresenter;
import com.garvavel.screens.account_settings_wz.AccountSettingsMvpPresenter;
import com.garvavel.screens.account_settings_wz.AccountSettingsMvpView;
import com.garvavel.screens.account_settings_wz.AccountSettingsPresenter;
import com.garvavel.screens.card_details_sp.CardDetailsSpMvpPresenter;
import com.garvavel.screens.card_details_sp.CardDetailsSpMvpView;
import com.garvavel.screens.card_details_sp.CardDetailsSpPresenter;
import com.garvavel.screens.card_details_wz.CardDetailsWzMvpPresenter;
import com.garvavel.screens.card_details_wz.CardDetailsWzMvpView;
import com.garvavel.screens.card_details_wz.CardDetailsWzPresenter;
import com.garvavel.screens.card_eligibility.EligibilityMvpPresenter;
import com.garvavel.screens.card_eligibility.EligibilityMvpView;
import com.garvavel.screens.card_eligibility.EligibilityPresenter;
import com.garvavel.screens.card_new_sp.CardNewSpMvpPresenter;
import com.garvavel.screens.card_new_sp.CardNewSpMvpView;
import com.garvavel.screens.card_new_sp.CardNewSpPresenter;
import com.garvavel.screens.card_new_wz.CardNewWzMvpPresenter;
import com.garvavel.screens.card_new_wz.CardNewWzMvpView;
import com.garvavel.screens.card_new_wz.CardNewWzPresenter;
import com.garvavel.screens.card_nfc_scan.CardNfcScanMvpPresenter;
import com.garvavel.screens.card_nfc_scan.CardNfcScanMvpView;
import com.garvavel.screens.card_nfc_scan.CardNfcScanPresenter;
import com.garvavel.screens.card_terms.CardTermsMvpPresenter;
import com.garvavel.screens.card_terms.CardTermsMvpView;
import com.garvavel.screens.card_terms.CardTermsPresenter;
import com.garvavel.screens.card_verification.VerifyCardMvpPresenter;
import com.garvavel.screens.card_verification.VerifyCardMvpView;
import com.garvavel.screens.card_verification.VerifyCardPresenter;
import com.garvavel.screens.card_verification_method.CardVerificationMethodMvpPresenter;
import com.garvavel.screens.card_verification_method.CardVerificationMethodMvpView;
import com.garvavel.screens.card_verification_method.CardVerificationMethodPresenter;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpMvpPresenter;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpMvpView;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpPresenter;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTMvpPresenter;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTMvpView;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTPresenter;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcMvpPresenter;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcMvpView;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcPresenter;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpMvpPresenter;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpMvpView;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpPresenter;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzMvpPresenter;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzMvpView;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzPresenter;
import com.garvavel.screens.email_change.EmailChangeMvpPresenter;
import com.garvavel.screens.email_change.EmailChangeMvpView;
import com.garvavel.screens.email_change.EmailChangePresenter;
import com.garvavel.screens.language_wz.LanguageWzMvpPresenter;
import com.garvavel.screens.language_wz.LanguageWzMvpView;
import com.garvavel.screens.language_wz.LanguageWzPresenter;
import com.garvavel.screens.login.LogInMvpPresenter;
import com.garvavel.screens.login.LogInMvpView;
import com.garvavel.screens.login.LogInPresenter;
import com.garvavel.screens.nickname_change_wz.NicknameChangeMvpPresenter;
import com.garvavel.screens.nickname_change_wz.NicknameChangeMvpView;
import com.garvavel.screens.nickname_change_wz.NicknameChangePresenter;
import com.garvavel.screens.password_change.PasswordChangeMvpPresenter;
import com.garvavel.screens.password_change.PasswordChangeMvpView;
import com.garvavel.screens.password_change.PasswordChangePresenter;
import com.garvavel.screens.password_reset.PasswordResetMvpPresenter;
import com.garvavel.screens.password_reset.PasswordResetMvpView;
import com.garvavel.screens.password_reset.PasswordResetPresenter;
import com.garvavel.screens.privacy.PrivacySpMvpPresenter;
import com.garvavel.screens.privacy.PrivacySpMvpView;
import com.garvavel.screens.privacy.PrivacySpPresenter;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerMvpPresenter;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerMvpView;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerPresenter;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerMvpPresenter;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerMvpView;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerPresenter;
import com.garvavel.screens.registration.RegMvpPresenter;
import com.garvavel.screens.registration.RegMvpView;
import com.garvavel.screens.registration.RegPresenter;
import com.garvavel.screens.settings_sp.SettingsSpMvpPresenter;
import com.garvavel.screens.settings_sp.SettingsSpMvpView;
import com.garvavel.screens.settings_sp.SettingsSpPresenter;
import com.garvavel.screens.settings_wz.SettingsWzMvpPresenter;
import com.garvavel.screens.settings_wz.SettingsWzMvpView;
import com.garvavel.screens.settings_wz.SettingsWzPresenter;
import com.garvavel.screens.splash_sp.SplashSpMvpPresenter;
import com.garvavel.screens.splash_sp.SplashSpMvpView;
import com.garvavel.screens.splash_sp.SplashSpPresenter;
import com.garvavel.screens.splash_wz.SplashVideoMvpPresenter;
import com.garvavel.screens.splash_wz.SplashVideoMvpView;
import com.garvavel.screens.splash_wz.SplashVideoPresenter;
import com.garvavel.screens.wallet_sp.WalletSpMvpPresenter;
import com.garvavel.screens.wallet_sp.WalletSpMvpView;
import com.garvavel.screens.wallet_sp.WalletSpPresenter;
import com.garvavel.screens.wallet_wz.WalletWzMvpPresenter;
import com.garvavel.screens.wallet_wz.WalletWzMvpView;
import com.garvavel.screens.wallet_wz.WalletWzPresenter;
import com.garvavel.screens.welcome.WelcomeMvpPresenter;
import com.garvavel.screens.welcome.WelcomeMvpView;
import com.garvavel.screens.welcome.WelcomePresenter;

import dagger.Provides;

import javax.inject.Named;

import rx.subscriptions.CompositeSubscription;

/**
 * Because the only constructor takes the activity, Dagger cannot create this module itself; an
 * instance has to be handed to the component when it is built, and that instance is what every
 * factory for these bindings calls into.
 */
@dagger.Module
public class ActivityModule {

    /**
     * Set once by the constructor and returned by provideContext, so the module keeps this
     * activity reachable for as long as the component that holds the module is alive.
     */
    private AppCompatActivity activity;

    /**
     * A null activity is stored as is; provideContext would then return null, and Dagger rejects a
     * null from a non-nullable provide method with a NullPointerException when the Context is
     * injected.
     */
    public ActivityModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityContext
    Context provideContext() {
        return activity;
    }

    /**
     * Unscoped, so Dagger calls this for each injection point and each gets its own container; if
     * two presenters are injected in one activity, they hold two separate CompositeSubscriptions
     * and unsubscribing one leaves the other's subscriptions running.
     */
    @Provides
    CompositeSubscription provideCompositeSubscription() {
        return new CompositeSubscription();
    }

    /**
     * Every presenter binding below follows this pattern: Dagger first builds the concrete
     * presenter through its own injectable constructor or another binding, then this method hands
     * it back as the interface type. The key is the full generic type, so a field declared as
     * LanguageWzMvpPresenter<LanguageWzMvpView> matches, while a raw LanguageWzMvpPresenter or one
     * with another view type finds no binding.
     */
    @ActivityScope
    @Provides
    LanguageWzMvpPresenter<LanguageWzMvpView> provideLangWzPresenter(
            LanguageWzPresenter<LanguageWzMvpView> presenter) {
        // Returns the very object Dagger passed in, with no wrapping, so the interface and the
        // concrete class refer to one instance.
        return presenter;
    }

    @ActivityScope
    @Provides
    RegMvpPresenter<RegMvpView> provideRegPresenter(
            RegPresenter<RegMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    NicknameChangeMvpPresenter<NicknameChangeMvpView> provideNicknameChangePresenter(
            NicknameChangePresenter<NicknameChangeMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    PasswordResetMvpPresenter<PasswordResetMvpView> providePasswordResetPresenter(
            PasswordResetPresenter<PasswordResetMvpView> presenter) {
        return presenter;
    }

    /**
     * Requesting the concrete LogInPresenter<LogInMvpView> directly goes through its own binding,
     * not through this method, so the interface and concrete requests are resolved independently
     * of each other.
     */
    @ActivityScope
    @Provides
    LogInMvpPresenter<LogInMvpView> provideLogInPresenter(
            LogInPresenter<LogInMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    PasswordChangeMvpPresenter<PasswordChangeMvpView> providePasswordChangePresenter(
            PasswordChangePresenter<PasswordChangeMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    EmailChangeMvpPresenter<EmailChangeMvpView> provideEmailChangePresenter(
            EmailChangePresenter<EmailChangeMvpView> presenter) {
        return presenter;
    }

    /**
     * The splash presenter of the wz package is keyed by SplashVideoMvpPresenter, while the one of
     * the sp package below is keyed by SplashSpMvpPresenter; the two keys differ, so both bindings
     * can sit in one module.
     */
    @ActivityScope
    @Provides
    SplashVideoMvpPresenter<SplashVideoMvpView> provideSplashVideoPresenter(
            SplashVideoPresenter<SplashVideoMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    WelcomeMvpPresenter<WelcomeMvpView> provideWelcomePresenter(
            WelcomePresenter<WelcomeMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    SettingsWzMvpPresenter<SettingsWzMvpView> provideSettingsWzPresenter(
            SettingsWzPresenter<SettingsWzMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    WalletWzMvpPresenter<WalletWzMvpView> provideWalletWzPresenter(
            WalletWzPresenter<WalletWzMvpView> presenter) {
        return presenter;
    }

    /**
     * Dagger ignores the method name when binding; this is keyed on the return type
     * DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView>, and a second method with the same
     * return type and qualifier would be rejected as a duplicate binding.
     */
    @ActivityScope
    @Provides
    DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView> provideSeDetailsPresenter(
            DeviceDetailsSpPresenter<DeviceDetailsSpMvpView> presenter) {
        return presenter;
    }

    @ActivityScope
    @Provides
    DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView> provideSeDeviceTemplateWzPresenter(
            DeviceTemplateWzPresenter<DeviceTemplateWzMvpView> presenter) {
        return presenter;
    }

    /**
     * The sp and wz card presenters use distinct interface types, CardNewSpMvpPresenter here and
     * CardNewWzMvpPresenter further down, so a screen must ask for the exact interface of its own
     * package to get the matching presenter.
     */
    @ActivityScope
    @Provides
    CardNewSpMvpPresenter<CardNewSpMvpView> provideCardNewSpPresenter(
            CardNewSpPresenter<CardNewSpMvpView> presenter) {
        return presenter;
    }

    /**
     * The parameter list spanning several lines changes nothing; this binds
     * CardTermsMvpPresenter<CardTermsMvpView> to CardTermsPresenter exactly like the single-line
     * methods above.
     */
    @ActivityScope
    @Provides
    CardTermsMvpPresenter<CardTermsMvpView> provideCardTermsPresenter(
            CardTermsPresenter<CardTermsMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    EligibilityMvpPresenter<EligibilityMvpView> provideEligibilityPresenter(
            EligibilityPresenter<EligibilityMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView> provideCardVerificationMethodPresenter(
            CardVerificationMethodPresenter<CardVerificationMethodMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView> provideReaderScannerPresenter(
            ReaderCodeScannerPresenter<ReaderCodeScannerMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView> provideReaderTypePickerPresenter(
            ReaderTypePickerPresenter<ReaderTypePickerMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    CardDetailsWzMvpPresenter<CardDetailsWzMvpView> provideCardDetailsWzPresenter(
            CardDetailsWzPresenter<CardDetailsWzMvpView> presenter
    ) {
        return presenter;
    }

    /**
     * Keyed by the return type PrivacySpMvpPresenter<PrivacySpMvpView>, not by the method name;
     * the factory class Dagger uses for this binding takes its name from the method instead.
     */
    @ActivityScope
    @Provides
    PrivacySpMvpPresenter<PrivacySpMvpView> provideAccountPresenter(
            PrivacySpPresenter<PrivacySpMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    SettingsSpMvpPresenter<SettingsSpMvpView> provideSettingsSpPresenter(
            SettingsSpPresenter<SettingsSpMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    CardNewWzMvpPresenter<CardNewWzMvpView> provideCardNewWzPresenter(
            CardNewWzPresenter<CardNewWzMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    WalletSpMvpPresenter<WalletSpMvpView> provideWalletSpPresenter(
            WalletSpPresenter<WalletSpMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    AccountSettingsMvpPresenter<AccountSettingsMvpView> provideAccountSettingsPresenter(
            AccountSettingsPresenter<AccountSettingsMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    AccountInfoMvpPresenter<AccountInfoMvpView> provideAccountInfoPresenter(
            AccountInfoPresenter<AccountInfoMvpView> presenter
    ) {
        return presenter;
    }

    /**
     * Binds DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView>; the wz counterpart bound
     * earlier is a different key, so both template presenters can be injected in the same
     * component.
     */
    @ActivityScope
    @Provides
    DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView> provideSeImagePickerPresenter(
            DeviceTemplateSpPresenter<DeviceTemplateSpMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    SplashSpMvpPresenter<SplashSpMvpView> provideSplashPresenter(
            SplashSpPresenter<SplashSpMvpView> presenter
    ) {
        return presenter;
    }

    /**
     * AccountDetailedInfo and AccountInfo share the account_info package but have separate
     * interface types, so each screen resolves its own presenter and the two are not
     * interchangeable.
     */
    @ActivityScope
    @Provides
    AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView> provideAccountDetailedInfoPresenter(
            AccountDetailedInfoPresenter<AccountDetailedInfoMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    CardDetailsSpMvpPresenter<CardDetailsSpMvpView> provideCardDetailsSpPresenter(
            CardDetailsSpPresenter<CardDetailsSpMvpView> presenter
    ) {
        return presenter;
    }

    /**
     * VerifyCardMvpPresenter and CardVerificationMethodMvpPresenter come from separate packages
     * and are bound separately, so each scoped component holds up to one instance of each.
     */
    @ActivityScope
    @Provides
    VerifyCardMvpPresenter<VerifyCardMvpView> provideVerifyCardPresenter(
            VerifyCardPresenter<VerifyCardMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    @Named("personalization_bluetooth_cp")
    CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView> providePersonalizationPresenterCp(
            CpPersonalizationBTPresenter<CpPersonalizationBTMvpView> presenter
    ) {
        return presenter;
    }

    @ActivityScope
    @Provides
    @Named("personalization_nfc_cp")
    CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView> providePersonalizationNfcPresenterCp(
            CpPersonalizationNfcPresenter<CpPersonalizationNfcMvpView> presenter
    ) {
        return presenter;
    }

    /**
     * Unlike the two personalization bindings just above, this one has no qualifier, so a plain
     * request for CardNfcScanMvpPresenter<CardNfcScanMvpView> resolves here.
     */
    @ActivityScope
    @Provides
    CardNfcScanMvpPresenter<CardNfcScanMvpView> provideCardNfcScanPresenter(
            CardNfcScanPresenter<CardNfcScanMvpView> presenter
    ) {
        return presenter;
    }

}
