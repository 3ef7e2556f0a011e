/*
 * Dagger component tied to an activity's lifetime, built on ApplicationComponent and
 * ActivityModule, exposing one members-injection method per activity class. Each activity calls
 * its matching inject overload to have its @Inject fields filled. Bindings marked with
 * ActivityScope are created once per component instance, so an activity that builds its own
 * component gets its own copies. From the parent, only bindings exposed through
 * ApplicationComponent's provision methods are visible.
 */
package com.garvavel.di;

import com.garvavel.screens.account_info.AccountDetailedInfoSpActivity;
import com.garvavel.screens.account_info.AccountDetailedInfoWzActivity;
import com.garvavel.screens.account_info.AccountInfoSpActivity;
import com.garvavel.screens.account_info.AccountInfoWzActivity;
import com.garvavel.screens.account_settings_wz.AccountSettingsWzActivity;
import com.garvavel.screens.card_details_sp.CardDetailsSpActivity;
import com.garvavel.screens.card_details_wz.CardDetailsWzActivity;
import com.garvavel.screens.card_eligibility.CardEligibilitySpActivity;
import com.garvavel.screens.card_eligibility.CardEligibilityWzActivity;
import com.garvavel.screens.card_new_sp.CardNewSpActivity;
import com.garvavel.screens.card_new_wz.CardNewWzActivity;
import com.garvavel.screens.card_nfc_scan.CardNfcScanSpActivity;
import com.garvavel.screens.card_nfc_scan.CardNfcScanWzActivity;
import com.garvavel.screens.card_terms.CardTermsSpActivity;
import com.garvavel.screens.card_terms.CardTermsWzActivity;
import com.garvavel.screens.card_verification.VerifyCardSpActivity;
import com.garvavel.screens.card_verification.VerifyCardWzActivity;
import com.garvavel.screens.card_verification_method.CardVerificationMethodSpActivity;
import com.garvavel.screens.card_verification_method.CardVerificationMethodWzActivity;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpActivity;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTSpActivity;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTWzActivity;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcSpActivity;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpActivity;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzActivity;
import com.garvavel.screens.email_change.EmailChangeSpActivity;
import com.garvavel.screens.email_change.EmailChangeWzActivity;
import com.garvavel.screens.language_wz.LanguageWzActivity;
import com.garvavel.screens.launcher.AppLauncherActivity;
import com.garvavel.screens.login.LogInActivity;
import com.garvavel.screens.nickname_change_wz.NicknameChangeWzActivity;
import com.garvavel.screens.password_change.PasswordChangeSpActivity;
import com.garvavel.screens.password_change.PasswordChangeWzActivity;
import com.garvavel.screens.password_reset.PasswordResetSpActivity;
import com.garvavel.screens.password_reset.PasswordResetWzActivity;
import com.garvavel.screens.privacy.PrivacySpActivity;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;
import com.garvavel.screens.registration.RegActivity;
import com.garvavel.screens.settings_sp.SettingsSpActivity;
import com.garvavel.screens.settings_wz.SettingsWzActivity;
import com.garvavel.screens.splash_sp.SplashSpActivity;
import com.garvavel.screens.splash_wz.SplashActivityWz;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.garvavel.screens.welcome.WelcomeActivity;

import dagger.Component;

// Define a component for the lifetime of an Activity
@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    //Injections
    void inject(NicknameChangeWzActivity nicknameChangeWz);
    /**
     * The inject overloads are picked at compile time by the argument's static type, so the caller
     * must pass a reference typed as the concrete activity; one typed as a plain superclass
     * matches none of them.
     */
    void inject(CpPersonalizationBTSpActivity activity);
    void inject(CpPersonalizationBTWzActivity activity);
    void inject(CpPersonalizationNfcSpActivity cpPersonalizationNfcSpActivity);
    void inject(SplashActivityWz splashActivityWz);
    void inject(WelcomeActivity welcomeActivity);
    void inject(LogInActivity logInActivity);
    void inject(RegActivity regActivity);
    void inject(WalletWzActivity activity);
    void inject(AccountInfoWzActivity accountInfoWzActivity);
    void inject(CardEligibilityWzActivity cardEligibilityWzActivity);
    void inject(CardTermsWzActivity cardTermsWzActivity);
    void inject(CardVerificationMethodWzActivity cardVerificationMethodWzActivity);
    void inject(CardNewWzActivity cardNewWzActivity);
    void inject(DeviceTemplateWzActivity deviceTemplateWzActivity);
    void inject(CardDetailsWzActivity activity);
    void inject(AccountSettingsWzActivity accountSettingsWzActivity);
    void inject(PasswordChangeWzActivity passwordChangeWzActivity);
    void inject(AccountDetailedInfoWzActivity accountDetailedInfoWzActivity);
    /**
     * A new activity needs its own method here; if it extends a listed class, its call would
     * silently bind to that overload and leave its own fields empty.
     */
    void inject(SettingsWzActivity activity);
    void inject(LanguageWzActivity languageWzActivity);
    void inject(EmailChangeWzActivity activity);
    void inject(PasswordResetWzActivity passwordResetWzActivity);
    void inject(VerifyCardWzActivity verifyCardWzActivity);
    void inject(CardNfcScanWzActivity cardNfcScanWzActivity);
    void inject(PrivacySpActivity privacySpActivity);
    void inject(SplashSpActivity splashSpActivity);
    /**
     * Fields are filled when inject is called, so it must run before they are read; calling it
     * again reassigns them, with unscoped bindings yielding fresh instances.
     */
    void inject(WalletSpActivity walletSpActivity);
    void inject(EmailChangeSpActivity emailChangeSpActivity);
    void inject(PasswordChangeSpActivity passwordChangeSpActivity);
    void inject(PasswordResetSpActivity passwordResetSpActivity);
    void inject(AccountDetailedInfoSpActivity accountDetailedInfoSpActivity);
    void inject(CardNewSpActivity cardNewSpActivity);
    void inject(DeviceDetailsSpActivity deviceDetailsSpActivity);
    void inject(CardDetailsSpActivity cardDetailsSpActivity);
    void inject(CardTermsSpActivity cardTermsSpActivity);
    void inject(VerifyCardSpActivity verifyCardSpActivity);
    /**
     * Order of the methods has no effect on the generated code.
     */
    void inject(CardVerificationMethodSpActivity cardVerificationMethodSpActivity);
    void inject(AccountInfoSpActivity accountInfoSpActivity);
    void inject(SettingsSpActivity settingsSpActivity);
    void inject(DeviceTemplateSpActivity deviceTemplateSpActivity);
    void inject(CardNfcScanSpActivity cardNfcScanSpActivity);
    void inject(ReaderTypePickerActivity readerTypePickerActivity);
    void inject(AppLauncherActivity appLauncherActivity);
    void inject(ReaderCodeScannerActivity readerCodeScannerActivity);
    /**
     * Removing a method breaks the matching activity's inject call at compile time, unless a
     * superclass overload remains to absorb it.
     */
    void inject(CardEligibilitySpActivity cardEligibilitySpActivity);
}
