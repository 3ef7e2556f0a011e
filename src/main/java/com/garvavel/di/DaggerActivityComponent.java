/*
 * Builds the per-activity dependency graph with Dagger, and injects a presenter into each
 * supported activity. A Builder collects an ActivityModule and an ApplicationComponent, and
 * build() checks that both are set before it calls the private constructor, which runs initialize.
 * initialize makes four base providers: a CompositeSubscription from the module, and Firebase,
 * device-management and TaldeLia controllers taken from the application component. It feeds them
 * into one presenter factory per screen, whose output the module adapts and DoubleCheck caches.
 * Each public inject(activity) passes the activity to a private helper, which reads the cached
 * presenter and sets it on the activity through that activity's MembersInjector.
 */
package com.garvavel.di;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.account_info.AccountDetailedInfoMvpPresenter;
import com.garvavel.screens.account_info.AccountDetailedInfoMvpView;
import com.garvavel.screens.account_info.AccountDetailedInfoPresenter;
import com.garvavel.screens.account_info.AccountDetailedInfoPresenter_Factory;
import com.garvavel.screens.account_info.AccountDetailedInfoSpActivity;
import com.garvavel.screens.account_info.AccountDetailedInfoSpActivity_MembersInjector;
import com.garvavel.screens.account_info.AccountDetailedInfoWzActivity;
import com.garvavel.screens.account_info.AccountDetailedInfoWzActivity_MembersInjector;
import com.garvavel.screens.account_info.AccountInfoMvpPresenter;
import com.garvavel.screens.account_info.AccountInfoMvpView;
import com.garvavel.screens.account_info.AccountInfoPresenter;
import com.garvavel.screens.account_info.AccountInfoPresenter_Factory;
import com.garvavel.screens.account_info.AccountInfoSpActivity;
import com.garvavel.screens.account_info.AccountInfoSpActivity_MembersInjector;
import com.garvavel.screens.account_info.AccountInfoWzActivity;
import com.garvavel.screens.account_info.AccountInfoWzActivity_MembersInjector;
import com.garvavel.screens.account_settings_wz.AccountSettingsMvpPresenter;
import com.garvavel.screens.account_settings_wz.AccountSettingsMvpView;
import com.garvavel.screens.account_settings_wz.AccountSettingsPresenter;
import com.garvavel.screens.account_settings_wz.AccountSettingsPresenter_Factory;
import com.garvavel.screens.account_settings_wz.AccountSettingsWzActivity;
import com.garvavel.screens.account_settings_wz.AccountSettingsWzActivity_MembersInjector;
import com.garvavel.screens.card_details_sp.CardDetailsSpActivity;
import com.garvavel.screens.card_details_sp.CardDetailsSpActivity_MembersInjector;
import com.garvavel.screens.card_details_sp.CardDetailsSpMvpPresenter;
import com.garvavel.screens.card_details_sp.CardDetailsSpMvpView;
import com.garvavel.screens.card_details_sp.CardDetailsSpPresenter;
import com.garvavel.screens.card_details_sp.CardDetailsSpPresenter_Factory;
import com.garvavel.screens.card_details_wz.CardDetailsWzActivity;
import com.garvavel.screens.card_details_wz.CardDetailsWzActivity_MembersInjector;
import com.garvavel.screens.card_details_wz.CardDetailsWzMvpPresenter;
import com.garvavel.screens.card_details_wz.CardDetailsWzMvpView;
import com.garvavel.screens.card_details_wz.CardDetailsWzPresenter;
import com.garvavel.screens.card_details_wz.CardDetailsWzPresenter_Factory;
import com.garvavel.screens.card_eligibility.CardEligibilitySpActivity;
import com.garvavel.screens.card_eligibility.CardEligibilitySpActivity_MembersInjector;
import com.garvavel.screens.card_eligibility.CardEligibilityWzActivity;
import com.garvavel.screens.card_eligibility.CardEligibilityWzActivity_MembersInjector;
import com.garvavel.screens.card_eligibility.EligibilityMvpPresenter;
import com.garvavel.screens.card_eligibility.EligibilityMvpView;
import com.garvavel.screens.card_eligibility.EligibilityPresenter;
import com.garvavel.screens.card_eligibility.EligibilityPresenter_Factory;
import com.garvavel.screens.card_new_sp.CardNewSpActivity;
import com.garvavel.screens.card_new_sp.CardNewSpActivity_MembersInjector;
import com.garvavel.screens.card_new_sp.CardNewSpMvpPresenter;
import com.garvavel.screens.card_new_sp.CardNewSpMvpView;
import com.garvavel.screens.card_new_sp.CardNewSpPresenter;
import com.garvavel.screens.card_new_sp.CardNewSpPresenter_Factory;
import com.garvavel.screens.card_new_wz.CardNewWzActivity;
import com.garvavel.screens.card_new_wz.CardNewWzActivity_MembersInjector;
import com.garvavel.screens.card_new_wz.CardNewWzMvpPresenter;
import com.garvavel.screens.card_new_wz.CardNewWzMvpView;
import com.garvavel.screens.card_new_wz.CardNewWzPresenter;
import com.garvavel.screens.card_new_wz.CardNewWzPresenter_Factory;
import com.garvavel.screens.card_nfc_scan.CardNfcScanMvpPresenter;
import com.garvavel.screens.card_nfc_scan.CardNfcScanMvpView;
import com.garvavel.screens.card_nfc_scan.CardNfcScanPresenter;
import com.garvavel.screens.card_nfc_scan.CardNfcScanPresenter_Factory;
import com.garvavel.screens.card_nfc_scan.CardNfcScanSpActivity;
import com.garvavel.screens.card_nfc_scan.CardNfcScanSpActivity_MembersInjector;
import com.garvavel.screens.card_nfc_scan.CardNfcScanWzActivity;
import com.garvavel.screens.card_nfc_scan.CardNfcScanWzActivity_MembersInjector;
import com.garvavel.screens.card_terms.CardTermsMvpPresenter;
import com.garvavel.screens.card_terms.CardTermsMvpView;
import com.garvavel.screens.card_terms.CardTermsPresenter;
import com.garvavel.screens.card_terms.CardTermsPresenter_Factory;
import com.garvavel.screens.card_terms.CardTermsSpActivity;
import com.garvavel.screens.card_terms.CardTermsSpActivity_MembersInjector;
import com.garvavel.screens.card_terms.CardTermsWzActivity;
import com.garvavel.screens.card_terms.CardTermsWzActivity_MembersInjector;
import com.garvavel.screens.card_verification.VerifyCardMvpPresenter;
import com.garvavel.screens.card_verification.VerifyCardMvpView;
import com.garvavel.screens.card_verification.VerifyCardPresenter;
import com.garvavel.screens.card_verification.VerifyCardPresenter_Factory;
import com.garvavel.screens.card_verification.VerifyCardSpActivity;
import com.garvavel.screens.card_verification.VerifyCardSpActivity_MembersInjector;
import com.garvavel.screens.card_verification.VerifyCardWzActivity;
import com.garvavel.screens.card_verification.VerifyCardWzActivity_MembersInjector;
import com.garvavel.screens.card_verification_method.CardVerificationMethodMvpPresenter;
import com.garvavel.screens.card_verification_method.CardVerificationMethodMvpView;
import com.garvavel.screens.card_verification_method.CardVerificationMethodPresenter;
import com.garvavel.screens.card_verification_method.CardVerificationMethodPresenter_Factory;
import com.garvavel.screens.card_verification_method.CardVerificationMethodSpActivity;
import com.garvavel.screens.card_verification_method.CardVerificationMethodSpActivity_MembersInjector;
import com.garvavel.screens.card_verification_method.CardVerificationMethodWzActivity;
import com.garvavel.screens.card_verification_method.CardVerificationMethodWzActivity_MembersInjector;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpActivity;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpActivity_MembersInjector;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpMvpPresenter;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpMvpView;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpPresenter;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpPresenter_Factory;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTMvpPresenter;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTMvpView;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTPresenter;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTPresenter_Factory;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTSpActivity;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTSpActivity_MembersInjector;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTWzActivity;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTWzActivity_MembersInjector;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcMvpPresenter;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcMvpView;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcPresenter;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcPresenter_Factory;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcSpActivity;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcSpActivity_MembersInjector;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpActivity;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpActivity_MembersInjector;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpMvpPresenter;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpMvpView;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpPresenter;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpPresenter_Factory;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzActivity;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzActivity_MembersInjector;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzMvpPresenter;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzMvpView;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzPresenter;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzPresenter_Factory;
import com.garvavel.screens.email_change.EmailChangeMvpPresenter;
import com.garvavel.screens.email_change.EmailChangeMvpView;
import com.garvavel.screens.email_change.EmailChangePresenter;
import com.garvavel.screens.email_change.EmailChangePresenter_Factory;
import com.garvavel.screens.email_change.EmailChangeSpActivity;
import com.garvavel.screens.email_change.EmailChangeSpActivity_MembersInjector;
import com.garvavel.screens.email_change.EmailChangeWzActivity;
import com.garvavel.screens.email_change.EmailChangeWzActivity_MembersInjector;
import com.garvavel.screens.language_wz.LanguageWzActivity;
import com.garvavel.screens.language_wz.LanguageWzActivity_MembersInjector;
import com.garvavel.screens.language_wz.LanguageWzMvpPresenter;
import com.garvavel.screens.language_wz.LanguageWzMvpView;
import com.garvavel.screens.language_wz.LanguageWzPresenter;
import com.garvavel.screens.language_wz.LanguageWzPresenter_Factory;
import com.garvavel.screens.launcher.AppLauncherActivity;
import com.garvavel.screens.login.LogInActivity;
import com.garvavel.screens.login.LogInActivity_MembersInjector;
import com.garvavel.screens.login.LogInMvpPresenter;
import com.garvavel.screens.login.LogInMvpView;
import com.garvavel.screens.login.LogInPresenter;
import com.garvavel.screens.login.LogInPresenter_Factory;
import com.garvavel.screens.nickname_change_wz.NicknameChangeMvpPresenter;
import com.garvavel.screens.nickname_change_wz.NicknameChangeMvpView;
import com.garvavel.screens.nickname_change_wz.NicknameChangePresenter;
import com.garvavel.screens.nickname_change_wz.NicknameChangePresenter_Factory;
import com.garvavel.screens.nickname_change_wz.NicknameChangeWzActivity;
import com.garvavel.screens.nickname_change_wz.NicknameChangeWzActivity_MembersInjector;
import com.garvavel.screens.password_change.PasswordChangeMvpPresenter;
import com.garvavel.screens.password_change.PasswordChangeMvpView;
import com.garvavel.screens.password_change.PasswordChangePresenter;
import com.garvavel.screens.password_change.PasswordChangePresenter_Factory;
import com.garvavel.screens.password_change.PasswordChangeSpActivity;
import com.garvavel.screens.password_change.PasswordChangeSpActivity_MembersInjector;
import com.garvavel.screens.password_change.PasswordChangeWzActivity;
import com.garvavel.screens.password_change.PasswordChangeWzActivity_MembersInjector;
import com.garvavel.screens.password_reset.PasswordResetMvpPresenter;
import com.garvavel.screens.password_reset.PasswordResetMvpView;
import com.garvavel.screens.password_reset.PasswordResetPresenter;
import com.garvavel.screens.password_reset.PasswordResetPresenter_Factory;
import com.garvavel.screens.password_reset.PasswordResetSpActivity;
import com.garvavel.screens.password_reset.PasswordResetSpActivity_MembersInjector;
import com.garvavel.screens.password_reset.PasswordResetWzActivity;
import com.garvavel.screens.password_reset.PasswordResetWzActivity_MembersInjector;
import com.garvavel.screens.privacy.PrivacySpActivity;
import com.garvavel.screens.privacy.PrivacySpActivity_MembersInjector;
import com.garvavel.screens.privacy.PrivacySpMvpPresenter;
import com.garvavel.screens.privacy.PrivacySpMvpView;
import com.garvavel.screens.privacy.PrivacySpPresenter;
import com.garvavel.screens.privacy.PrivacySpPresenter_Factory;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity_MembersInjector;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerMvpPresenter;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerMvpView;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerPresenter;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerPresenter_Factory;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity_MembersInjector;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerMvpPresenter;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerMvpView;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerPresenter;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerPresenter_Factory;
import com.garvavel.screens.registration.RegActivity;
import com.garvavel.screens.registration.RegActivity_MembersInjector;
import com.garvavel.screens.registration.RegMvpPresenter;
import com.garvavel.screens.registration.RegMvpView;
import com.garvavel.screens.registration.RegPresenter;
import com.garvavel.screens.registration.RegPresenter_Factory;
import com.garvavel.screens.settings_sp.SettingsSpActivity;
import com.garvavel.screens.settings_sp.SettingsSpActivity_MembersInjector;
import com.garvavel.screens.settings_sp.SettingsSpMvpPresenter;
import com.garvavel.screens.settings_sp.SettingsSpMvpView;
import com.garvavel.screens.settings_sp.SettingsSpPresenter;
import com.garvavel.screens.settings_sp.SettingsSpPresenter_Factory;
import com.garvavel.screens.settings_wz.SettingsWzActivity;
import com.garvavel.screens.settings_wz.SettingsWzActivity_MembersInjector;
import com.garvavel.screens.settings_wz.SettingsWzMvpPresenter;
import com.garvavel.screens.settings_wz.SettingsWzMvpView;
import com.garvavel.screens.settings_wz.SettingsWzPresenter;
import com.garvavel.screens.settings_wz.SettingsWzPresenter_Factory;
import com.garvavel.screens.splash_sp.SplashSpActivity;
import com.garvavel.screens.splash_sp.SplashSpActivity_MembersInjector;
import com.garvavel.screens.splash_sp.SplashSpMvpPresenter;
import com.garvavel.screens.splash_sp.SplashSpMvpView;
import com.garvavel.screens.splash_sp.SplashSpPresenter;
import com.garvavel.screens.splash_sp.SplashSpPresenter_Factory;
import com.garvavel.screens.splash_wz.SplashActivityWz;
import com.garvavel.screens.splash_wz.SplashActivityWz_MembersInjector;
import com.garvavel.screens.splash_wz.SplashVideoMvpPresenter;
import com.garvavel.screens.splash_wz.SplashVideoMvpView;
import com.garvavel.screens.splash_wz.SplashVideoPresenter;
import com.garvavel.screens.splash_wz.SplashVideoPresenter_Factory;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity_MembersInjector;
import com.garvavel.screens.wallet_sp.WalletSpMvpPresenter;
import com.garvavel.screens.wallet_sp.WalletSpMvpView;
import com.garvavel.screens.wallet_sp.WalletSpPresenter;
import com.garvavel.screens.wallet_sp.WalletSpPresenter_Factory;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity_MembersInjector;
import com.garvavel.screens.wallet_wz.WalletWzMvpPresenter;
import com.garvavel.screens.wallet_wz.WalletWzMvpView;
import com.garvavel.screens.wallet_wz.WalletWzPresenter;
import com.garvavel.screens.wallet_wz.WalletWzPresenter_Factory;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.screens.welcome.WelcomeActivity_MembersInjector;
import com.garvavel.screens.welcome.WelcomeMvpPresenter;
import com.garvavel.screens.welcome.WelcomeMvpView;
import com.garvavel.screens.welcome.WelcomePresenter;
import com.garvavel.screens.welcome.WelcomePresenter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

/**
 * Implements ActivityComponent by holding one Provider per dependency, all of them assigned only
 * inside initialize. Apart from the four base providers, the fields come in pairs for each
 * presenter type. The first field is the raw presenter factory provider. The second is the
 * DoubleCheck-wrapped provider built from it through ActivityModule. Only the second field of each
 * pair is read by the inject helpers, and the first is read only while initialize builds the
 * second.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Supplied by ActivityModule and passed unwrapped to every presenter factory in initialize.
     * Whether presenters end up sharing one CompositeSubscription depends on what the module's
     * factory returns on each get(), not on this class.
     */
    private Provider<CompositeSubscription> provideCompositeSubscriptionProvider;
    /**
     * Holds a FirebaseControllerProvider adapter, which calls the application component on every
     * get(). This class does not cache the controller.
     */
    private Provider<FirebaseController> getFirebaseControllerProvider;
    /**
     * Holds a DeviceMgmtControllerProvider adapter over
     * ApplicationComponent.getDeviceMgmtController(). It is re-queried on each get().
     */
    private Provider<DeviceMgmtController> getDeviceMgmtControllerProvider;
    /**
     * Holds a TaldeLiaControllerProvider adapter. Like the other two controller fields, it is the
     * fourth input to every presenter factory.
     */
    private Provider<TaldeLiaController> getTaldeLiaControllerProvider;
    /**
     * Raw LogIn presenter factory. It is read only in initialize, as the input to ActivityModule's
     * ProvideLogInPresenter factory.
     */
    private Provider<LogInPresenter<LogInMvpView>> logInPresenterProvider;
    /**
     * Cached LogInMvpPresenter provider. The first get() builds the presenter and later calls on
     * this component return the same object. injectLogInActivity is its only reader.
     */
    private Provider<LogInMvpPresenter<LogInMvpView>> provideLogInPresenterProvider;
    private Provider<SplashSpPresenter<SplashSpMvpView>> splashSpPresenterProvider;
    /**
     * Cached SplashSp presenter, read by injectSplashSpActivity.
     */
    private Provider<SplashSpMvpPresenter<SplashSpMvpView>> provideSplashPresenterProvider;
    private Provider<SplashVideoPresenter<SplashVideoMvpView>> splashVideoPresenterProvider;
    /**
     * Cached SplashVideo presenter. It is the one given to SplashActivityWz, although that
     * activity's class name does not contain the word Video.
     */
    private Provider<SplashVideoMvpPresenter<SplashVideoMvpView>> provideSplashVideoPresenterProvider;
    private Provider<RegPresenter<RegMvpView>> regPresenterProvider;
    /**
     * Cached registration presenter, read by injectRegActivity.
     */
    private Provider<RegMvpPresenter<RegMvpView>> provideRegPresenterProvider;
    private Provider<ReaderCodeScannerPresenter<ReaderCodeScannerMvpView>> readerCodeScannerPresenterProvider;
    /**
     * Cached ReaderCodeScanner presenter. The field follows the module factory's ReaderScanner
     * name, not the presenter class name.
     */
    private Provider<ReaderCodeScannerMvpPresenter<ReaderCodeScannerMvpView>> provideReaderScannerPresenterProvider;
    private Provider<ReaderTypePickerPresenter<ReaderTypePickerMvpView>> readerTypePickerPresenterProvider;
    /**
     * Cached ReaderTypePicker presenter, read by injectReaderTypePickerActivity.
     */
    private Provider<ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView>> provideReaderTypePickerPresenterProvider;
    private Provider<EligibilityPresenter<EligibilityMvpView>> eligibilityPresenterProvider;
    /**
     * One cached EligibilityMvpPresenter serves both CardEligibilitySpActivity and
     * CardEligibilityWzActivity.
     */
    private Provider<EligibilityMvpPresenter<EligibilityMvpView>> provideEligibilityPresenterProvider;
    private Provider<PasswordResetPresenter<PasswordResetMvpView>> passwordResetPresenterProvider;
    /**
     * One cached PasswordResetMvpPresenter serves both the Sp and the Wz password reset
     * activities.
     */
    private Provider<PasswordResetMvpPresenter<PasswordResetMvpView>> providePasswordResetPresenterProvider;
    private Provider<DeviceDetailsSpPresenter<DeviceDetailsSpMvpView>> deviceDetailsSpPresenterProvider;
    /**
     * Named SeDetails after the module factory, but it holds the DeviceDetailsSp presenter used by
     * DeviceDetailsSpActivity.
     */
    private Provider<DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView>> provideSeDetailsPresenterProvider;
    private Provider<CardNewSpPresenter<CardNewSpMvpView>> cardNewSpPresenterProvider;
    /**
     * CardNewSp presenter cache. It is separate from the Wz one, so the two card-new activities
     * never share a presenter object.
     */
    private Provider<CardNewSpMvpPresenter<CardNewSpMvpView>> provideCardNewSpPresenterProvider;
    private Provider<CardNewWzPresenter<CardNewWzMvpView>> cardNewWzPresenterProvider;
    /**
     * CardNewWz presenter cache, read only by injectCardNewWzActivity.
     */
    private Provider<CardNewWzMvpPresenter<CardNewWzMvpView>> provideCardNewWzPresenterProvider;
    private Provider<WalletSpPresenter<WalletSpMvpView>> walletSpPresenterProvider;
    /**
     * WalletSp presenter cache, which is independent of the WalletWz one.
     */
    private Provider<WalletSpMvpPresenter<WalletSpMvpView>> provideWalletSpPresenterProvider;
    private Provider<WalletWzPresenter<WalletWzMvpView>> walletWzPresenterProvider;
    /**
     * WalletWz presenter cache, read only by injectWalletWzActivity.
     */
    private Provider<WalletWzMvpPresenter<WalletWzMvpView>> provideWalletWzPresenterProvider;
    private Provider<DeviceTemplateSpPresenter<DeviceTemplateSpMvpView>> deviceTemplateSpPresenterProvider;
    /**
     * Named SeImagePicker after the module factory. It holds the DeviceTemplateSp presenter used
     * by DeviceTemplateSpActivity.
     */
    private Provider<DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView>> provideSeImagePickerPresenterProvider;
    private Provider<DeviceTemplateWzPresenter<DeviceTemplateWzMvpView>> deviceTemplateWzPresenterProvider;
    /**
     * Named SeDeviceTemplateWz. It holds the DeviceTemplateWz presenter used by
     * DeviceTemplateWzActivity.
     */
    private Provider<DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView>> provideSeDeviceTemplateWzPresenterProvider;
    private Provider<CpPersonalizationBTPresenter<CpPersonalizationBTMvpView>> cpPersonalizationBTPresenterProvider;
    /**
     * One cached CpPersonalizationBT presenter serves both the Sp and the Wz Bluetooth
     * personalization activities.
     */
    private Provider<CpPersonalizationBTMvpPresenter<CpPersonalizationBTMvpView>> providePersonalizationPresenterCpProvider;
    private Provider<CpPersonalizationNfcPresenter<CpPersonalizationNfcMvpView>> cpPersonalizationNfcPresenterProvider;
    /**
     * Cached CpPersonalizationNfc presenter. Only CpPersonalizationNfcSpActivity reads it.
     */
    private Provider<CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView>> providePersonalizationNfcPresenterCpProvider;
    private Provider<PasswordChangePresenter<PasswordChangeMvpView>> passwordChangePresenterProvider;
    /**
     * One cached PasswordChange presenter serves both the Sp and the Wz password change
     * activities.
     */
    private Provider<PasswordChangeMvpPresenter<PasswordChangeMvpView>> providePasswordChangePresenterProvider;
    private Provider<WelcomePresenter<WelcomeMvpView>> welcomePresenterProvider;
    /**
     * Cached Welcome presenter, read by injectWelcomeActivity.
     */
    private Provider<WelcomeMvpPresenter<WelcomeMvpView>> provideWelcomePresenterProvider;
    private Provider<CardTermsPresenter<CardTermsMvpView>> cardTermsPresenterProvider;
    /**
     * One cached CardTerms presenter serves both CardTermsSpActivity and CardTermsWzActivity.
     */
    private Provider<CardTermsMvpPresenter<CardTermsMvpView>> provideCardTermsPresenterProvider;
    private Provider<CardDetailsSpPresenter<CardDetailsSpMvpView>> cardDetailsSpPresenterProvider;
    /**
     * CardDetailsSp presenter cache, which is distinct from the Wz cache below.
     */
    private Provider<CardDetailsSpMvpPresenter<CardDetailsSpMvpView>> provideCardDetailsSpPresenterProvider;
    private Provider<CardDetailsWzPresenter<CardDetailsWzMvpView>> cardDetailsWzPresenterProvider;
    /**
     * CardDetailsWz presenter cache, read only by injectCardDetailsWzActivity.
     */
    private Provider<CardDetailsWzMvpPresenter<CardDetailsWzMvpView>> provideCardDetailsWzPresenterProvider;
    private Provider<CardVerificationMethodPresenter<CardVerificationMethodMvpView>> cardVerificationMethodPresenterProvider;
    /**
     * One cached CardVerificationMethod presenter serves both the Sp and the Wz activities.
     */
    private Provider<CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView>> provideCardVerificationMethodPresenterProvider;
    private Provider<VerifyCardPresenter<VerifyCardMvpView>> verifyCardPresenterProvider;
    /**
     * One cached VerifyCard presenter serves both VerifyCardSpActivity and VerifyCardWzActivity.
     */
    private Provider<VerifyCardMvpPresenter<VerifyCardMvpView>> provideVerifyCardPresenterProvider;
    private Provider<CardNfcScanPresenter<CardNfcScanMvpView>> cardNfcScanPresenterProvider;
    /**
     * One cached CardNfcScan presenter serves both the Sp and the Wz NFC scan activities.
     */
    private Provider<CardNfcScanMvpPresenter<CardNfcScanMvpView>> provideCardNfcScanPresenterProvider;
    private Provider<EmailChangePresenter<EmailChangeMvpView>> emailChangePresenterProvider;
    /**
     * One cached EmailChange presenter serves both the Sp and the Wz email change activities.
     */
    private Provider<EmailChangeMvpPresenter<EmailChangeMvpView>> provideEmailChangePresenterProvider;
    private Provider<NicknameChangePresenter<NicknameChangeMvpView>> nicknameChangePresenterProvider;
    /**
     * Cached NicknameChange presenter. Only NicknameChangeWzActivity reads it.
     */
    private Provider<NicknameChangeMvpPresenter<NicknameChangeMvpView>> provideNicknameChangePresenterProvider;
    private Provider<SettingsSpPresenter<SettingsSpMvpView>> settingsSpPresenterProvider;
    /**
     * SettingsSp presenter cache, kept apart from the SettingsWz cache.
     */
    private Provider<SettingsSpMvpPresenter<SettingsSpMvpView>> provideSettingsSpPresenterProvider;
    private Provider<SettingsWzPresenter<SettingsWzMvpView>> settingsWzPresenterProvider;
    /**
     * SettingsWz presenter cache, read only by injectSettingsWzActivity.
     */
    private Provider<SettingsWzMvpPresenter<SettingsWzMvpView>> provideSettingsWzPresenterProvider;
    private Provider<LanguageWzPresenter<LanguageWzMvpView>> languageWzPresenterProvider;
    /**
     * Named LangWz after the module factory. It holds the LanguageWz presenter for
     * LanguageWzActivity.
     */
    private Provider<LanguageWzMvpPresenter<LanguageWzMvpView>> provideLangWzPresenterProvider;
    private Provider<PrivacySpPresenter<PrivacySpMvpView>> privacySpPresenterProvider;
    /**
     * Named provideAccountPresenterProvider, but it holds the PrivacySp presenter, and
     * PrivacySpActivity is its only reader. It is unrelated to the AccountInfo cache below.
     */
    private Provider<PrivacySpMvpPresenter<PrivacySpMvpView>> provideAccountPresenterProvider;
    private Provider<AccountInfoPresenter<AccountInfoMvpView>> accountInfoPresenterProvider;
    /**
     * One cached AccountInfo presenter serves both AccountInfoSpActivity and
     * AccountInfoWzActivity.
     */
    private Provider<AccountInfoMvpPresenter<AccountInfoMvpView>> provideAccountInfoPresenterProvider;
    private Provider<AccountSettingsPresenter<AccountSettingsMvpView>> accountSettingsPresenterProvider;
    /**
     * Cached AccountSettings presenter. Only AccountSettingsWzActivity reads it.
     */
    private Provider<AccountSettingsMvpPresenter<AccountSettingsMvpView>> provideAccountSettingsPresenterProvider;
    private Provider<AccountDetailedInfoPresenter<AccountDetailedInfoMvpView>> accountDetailedInfoPresenterProvider;
    /**
     * One cached AccountDetailedInfo presenter serves both the Sp and the Wz detailed-info
     * activities.
     */
    private Provider<AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView>> provideAccountDetailedInfoPresenterProvider;

    /**
     * Private, so instances come only from Builder.build(), which has already rejected a missing
     * module or application component. initialize can therefore rely on both parameters being
     * non-null.
     */
    private DaggerActivityComponent(
      ActivityModule activityModuleParam, ApplicationComponent applicationComponentParam) {        initialize(activityModuleParam, applicationComponentParam);
    }

    /**
     * Returns a new Builder with both inputs unset. activityModule(...) and
     * applicationComponent(...) must each be called before build(), and they may be called in
     * either order.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wires every provider without calling get() on any of them, so no presenter or controller
     * exists until the first inject. Order matters because each create or new call reads a field's
     * value at that moment. The four base providers are set first. Within each screen, the raw
     * factory is set before the DoubleCheck wrapper that takes it. If a wrapper were moved above
     * its factory, it would receive a null provider.
     */
    private void initialize(
        final ActivityModule activityModuleParam,
        final ApplicationComponent applicationComponentParam) {
        // The module's factory is given the module instance itself, so any state the module holds
        // is what backs every subscription handed out here.
        this.provideCompositeSubscriptionProvider =
                ActivityModule_ProvideCompositeSubscriptionFactory.create(
                        activityModuleParam);
        // The controller adapters take the application component and defer every lookup to their
        // own get(). Building them here costs nothing.
        this.getFirebaseControllerProvider =
                new FirebaseControllerProvider(applicationComponentParam);
        // Second controller input, in the same deferred form as the Firebase one.
        this.getDeviceMgmtControllerProvider =
                new DeviceMgmtControllerProvider(applicationComponentParam);
        // Third controller input. After this line all four base providers are non-null, which the
        // presenter factories below need.
        this.getTaldeLiaControllerProvider =
                new TaldeLiaControllerProvider(applicationComponentParam);
        // The argument order must match LogInPresenter_Factory.create: subscription, Firebase,
        // device management, TaldeLia. The same order is used for every presenter below.
        this.logInPresenterProvider =
                LogInPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // DoubleCheck.provider makes the module's LogIn factory run at most once for this
        // component instance. The first get() stores its result and every later get() returns that
        // stored LogInMvpPresenter. The module factory receives the raw LogInPresenter provider
        // and yields the value typed as the MVP presenter interface.
        this.provideLogInPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideLogInPresenterFactory.create(
                                activityModuleParam, logInPresenterProvider));
        // SplashSp presenter factory, given the four base providers in the same fixed order.
        this.splashSpPresenterProvider =
                SplashSpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Wraps the module's ProvideSplashPresenter factory, so injectSplashSpActivity receives
        // one shared presenter per component.
        this.provideSplashPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideSplashPresenterFactory.create(
                                activityModuleParam, splashSpPresenterProvider));
        // SplashVideo presenter factory on the shared four inputs.
        this.splashVideoPresenterProvider =
                SplashVideoPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached once per component and later set on SplashActivityWz.
        this.provideSplashVideoPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideSplashVideoPresenterFactory.create(
                                activityModuleParam, splashVideoPresenterProvider));
        // Registration presenter factory.
        this.regPresenterProvider =
                RegPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Wraps the module's ProvideRegPresenter factory, which takes the raw registration
        // provider.
        this.provideRegPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideRegPresenterFactory.create(
                                activityModuleParam, regPresenterProvider));
        // ReaderCodeScanner presenter factory.
        this.readerCodeScannerPresenterProvider =
                ReaderCodeScannerPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // The module factory is the ReaderScanner one, and it consumes the ReaderCodeScanner
        // provider assigned just above.
        this.provideReaderScannerPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideReaderScannerPresenterFactory.create(
                                activityModuleParam, readerCodeScannerPresenterProvider));
        // ReaderTypePicker presenter factory.
        this.readerTypePickerPresenterProvider =
                ReaderTypePickerPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached ReaderTypePicker presenter for injectReaderTypePickerActivity.
        this.provideReaderTypePickerPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideReaderTypePickerPresenterFactory.create(
                                activityModuleParam, readerTypePickerPresenterProvider));
        // A single eligibility factory backs both card eligibility screens.
        this.eligibilityPresenterProvider =
                EligibilityPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Both eligibility inject helpers call get() on this one wrapper. If one component injects
        // CardEligibilitySpActivity and then CardEligibilityWzActivity, the first get() runs the
        // module factory and the second returns that same object, so both activities hold one
        // presenter.
        this.provideEligibilityPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideEligibilityPresenterFactory.create(
                                activityModuleParam, eligibilityPresenterProvider));
        // PasswordReset presenter factory.
        this.passwordResetPresenterProvider =
                PasswordResetPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared by the Sp and Wz password reset helpers, with the same caching as eligibility.
        this.providePasswordResetPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvidePasswordResetPresenterFactory.create(
                                activityModuleParam, passwordResetPresenterProvider));
        // DeviceDetailsSp presenter factory.
        this.deviceDetailsSpPresenterProvider =
                DeviceDetailsSpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // The SeDetails module factory turns the DeviceDetailsSp provider into the cached
        // presenter.
        this.provideSeDetailsPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideSeDetailsPresenterFactory.create(
                                activityModuleParam, deviceDetailsSpPresenterProvider));
        // CardNewSp presenter factory. It has its own wrapper, unlike the shared screens.
        this.cardNewSpPresenterProvider =
                CardNewSpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached CardNewSp presenter.
        this.provideCardNewSpPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideCardNewSpPresenterFactory.create(
                                activityModuleParam, cardNewSpPresenterProvider));
        // CardNewWz presenter factory, independent of the Sp one above.
        this.cardNewWzPresenterProvider =
                CardNewWzPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached CardNewWz presenter.
        this.provideCardNewWzPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideCardNewWzPresenterFactory.create(
                                activityModuleParam, cardNewWzPresenterProvider));
        // WalletSp presenter factory.
        this.walletSpPresenterProvider =
                WalletSpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached WalletSp presenter.
        this.provideWalletSpPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideWalletSpPresenterFactory.create(
                                activityModuleParam, walletSpPresenterProvider));
        // WalletWz presenter factory.
        this.walletWzPresenterProvider =
                WalletWzPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached WalletWz presenter.
        this.provideWalletWzPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideWalletWzPresenterFactory.create(
                                activityModuleParam, walletWzPresenterProvider));
        // DeviceTemplateSp presenter factory.
        this.deviceTemplateSpPresenterProvider =
                DeviceTemplateSpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // The SeImagePicker module factory consumes the DeviceTemplateSp provider.
        this.provideSeImagePickerPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideSeImagePickerPresenterFactory.create(
                                activityModuleParam, deviceTemplateSpPresenterProvider));
        // DeviceTemplateWz presenter factory.
        this.deviceTemplateWzPresenterProvider =
                DeviceTemplateWzPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // The SeDeviceTemplateWz module factory consumes the DeviceTemplateWz provider.
        this.provideSeDeviceTemplateWzPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideSeDeviceTemplateWzPresenterFactory.create(
                                activityModuleParam, deviceTemplateWzPresenterProvider));
        // Bluetooth personalization presenter factory.
        this.cpPersonalizationBTPresenterProvider =
                CpPersonalizationBTPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // One cached Bluetooth presenter, shared by the Sp and Wz personalization helpers.
        this.providePersonalizationPresenterCpProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvidePersonalizationPresenterCpFactory.create(
                                activityModuleParam, cpPersonalizationBTPresenterProvider));
        // NFC personalization presenter factory.
        this.cpPersonalizationNfcPresenterProvider =
                CpPersonalizationNfcPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached NFC personalization presenter, used only by the Sp activity.
        this.providePersonalizationNfcPresenterCpProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvidePersonalizationNfcPresenterCpFactory.create(
                                activityModuleParam, cpPersonalizationNfcPresenterProvider));
        // PasswordChange presenter factory.
        this.passwordChangePresenterProvider =
                PasswordChangePresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for both password change helpers.
        this.providePasswordChangePresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvidePasswordChangePresenterFactory.create(
                                activityModuleParam, passwordChangePresenterProvider));
        // Welcome presenter factory.
        this.welcomePresenterProvider =
                WelcomePresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached Welcome presenter.
        this.provideWelcomePresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideWelcomePresenterFactory.create(
                                activityModuleParam, welcomePresenterProvider));
        // CardTerms presenter factory.
        this.cardTermsPresenterProvider =
                CardTermsPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for both card terms helpers.
        this.provideCardTermsPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideCardTermsPresenterFactory.create(
                                activityModuleParam, cardTermsPresenterProvider));
        // CardDetailsSp presenter factory.
        this.cardDetailsSpPresenterProvider =
                CardDetailsSpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached CardDetailsSp presenter.
        this.provideCardDetailsSpPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideCardDetailsSpPresenterFactory.create(
                                activityModuleParam, cardDetailsSpPresenterProvider));
        // CardDetailsWz presenter factory.
        this.cardDetailsWzPresenterProvider =
                CardDetailsWzPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached CardDetailsWz presenter.
        this.provideCardDetailsWzPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideCardDetailsWzPresenterFactory.create(
                                activityModuleParam, cardDetailsWzPresenterProvider));
        // CardVerificationMethod presenter factory.
        this.cardVerificationMethodPresenterProvider =
                CardVerificationMethodPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for the Sp and Wz verification method helpers.
        this.provideCardVerificationMethodPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideCardVerificationMethodPresenterFactory.create(
                                activityModuleParam, cardVerificationMethodPresenterProvider));
        // VerifyCard presenter factory.
        this.verifyCardPresenterProvider =
                VerifyCardPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for both verify card helpers.
        this.provideVerifyCardPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideVerifyCardPresenterFactory.create(
                                activityModuleParam, verifyCardPresenterProvider));
        // CardNfcScan presenter factory.
        this.cardNfcScanPresenterProvider =
                CardNfcScanPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for both NFC scan helpers.
        this.provideCardNfcScanPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideCardNfcScanPresenterFactory.create(
                                activityModuleParam, cardNfcScanPresenterProvider));
        // EmailChange presenter factory.
        this.emailChangePresenterProvider =
                EmailChangePresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for both email change helpers.
        this.provideEmailChangePresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideEmailChangePresenterFactory.create(
                                activityModuleParam, emailChangePresenterProvider));
        // NicknameChange presenter factory.
        this.nicknameChangePresenterProvider =
                NicknameChangePresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached NicknameChange presenter.
        this.provideNicknameChangePresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideNicknameChangePresenterFactory.create(
                                activityModuleParam, nicknameChangePresenterProvider));
        // SettingsSp presenter factory.
        this.settingsSpPresenterProvider =
                SettingsSpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached SettingsSp presenter.
        this.provideSettingsSpPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideSettingsSpPresenterFactory.create(
                                activityModuleParam, settingsSpPresenterProvider));
        // SettingsWz presenter factory.
        this.settingsWzPresenterProvider =
                SettingsWzPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached SettingsWz presenter.
        this.provideSettingsWzPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideSettingsWzPresenterFactory.create(
                                activityModuleParam, settingsWzPresenterProvider));
        // LanguageWz presenter factory.
        this.languageWzPresenterProvider =
                LanguageWzPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // The LangWz module factory consumes the LanguageWz provider.
        this.provideLangWzPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideLangWzPresenterFactory.create(
                                activityModuleParam, languageWzPresenterProvider));
        // PrivacySp presenter factory.
        this.privacySpPresenterProvider =
                PrivacySpPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // The module's ProvideAccountPresenter factory wraps the privacy provider. Despite its
        // name, this field holds no account screen presenter.
        this.provideAccountPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideAccountPresenterFactory.create(
                                activityModuleParam, privacySpPresenterProvider));
        // AccountInfo presenter factory.
        this.accountInfoPresenterProvider =
                AccountInfoPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for both account info helpers.
        this.provideAccountInfoPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideAccountInfoPresenterFactory.create(
                                activityModuleParam, accountInfoPresenterProvider));
        // AccountSettings presenter factory.
        this.accountSettingsPresenterProvider =
                AccountSettingsPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Cached AccountSettings presenter.
        this.provideAccountSettingsPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideAccountSettingsPresenterFactory.create(
                                activityModuleParam, accountSettingsPresenterProvider));
        // AccountDetailedInfo presenter factory. It is the last presenter wired.
        this.accountDetailedInfoPresenterProvider =
                AccountDetailedInfoPresenter_Factory.create(
                        provideCompositeSubscriptionProvider,
                        getFirebaseControllerProvider,
                        getDeviceMgmtControllerProvider,
                        getTaldeLiaControllerProvider);
        // Shared cache for both detailed-info helpers. After this line every field of the class is
        // non-null.
        this.provideAccountDetailedInfoPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideAccountDetailedInfoPresenterFactory.create(
                                activityModuleParam, accountDetailedInfoPresenterProvider));
    }

    /**
     * Each ActivityComponent overload passes the activity to a matching private helper and ignores
     * the helper's return value. The activity is changed in place.
     */
    @Override
    public void inject(LogInActivity activity) {
        injectLogInActivity(activity);
    }

    @Override
    public void inject(SplashSpActivity activity) {
        injectSplashSpActivity(activity);
    }

    @Override
    public void inject(SplashActivityWz activity) {
        injectSplashActivityWz(activity);
    }

    @Override
    public void inject(RegActivity activity) {
        injectRegActivity(activity);
    }

    @Override
    public void inject(ReaderCodeScannerActivity activity) {
        injectReaderCodeScannerActivity(activity);
    }

    @Override
    public void inject(ReaderTypePickerActivity activity) {
        injectReaderTypePickerActivity(activity);
    }

    /**
     * Uses the same eligibility cache as the Wz overload below.
     */
    @Override
    public void inject(CardEligibilitySpActivity activity) {
        injectCardEligibilitySpActivity(activity);
    }

    /**
     * Receives the same presenter object as CardEligibilitySpActivity when both go through one
     * component.
     */
    @Override
    public void inject(CardEligibilityWzActivity activity) {
        injectCardEligibilityWzActivity(activity);
    }

    /**
     * Shares its presenter with PasswordResetWzActivity.
     */
    @Override
    public void inject(PasswordResetSpActivity activity) {
        injectPasswordResetSpActivity(activity);
    }

    @Override
    public void inject(PasswordResetWzActivity activity) {
        injectPasswordResetWzActivity(activity);
    }

    @Override
    public void inject(DeviceDetailsSpActivity activity) {
        injectDeviceDetailsSpActivity(activity);
    }

    @Override
    public void inject(CardNewSpActivity activity) {
        injectCardNewSpActivity(activity);
    }

    @Override
    public void inject(CardNewWzActivity activity) {
        injectCardNewWzActivity(activity);
    }

    @Override
    public void inject(WalletSpActivity activity) {
        injectWalletSpActivity(activity);
    }

    @Override
    public void inject(WalletWzActivity activity) {
        injectWalletWzActivity(activity);
    }

    @Override
    public void inject(DeviceTemplateSpActivity activity) {
        injectDeviceTemplateSpActivity(activity);
    }

    @Override
    public void inject(DeviceTemplateWzActivity activity) {
        injectDeviceTemplateWzActivity(activity);
    }

    /**
     * Shares its Bluetooth personalization presenter with CpPersonalizationBTWzActivity.
     */
    @Override
    public void inject(CpPersonalizationBTSpActivity activity) {
        injectCpPersonalizationBTSpActivity(activity);
    }

    @Override
    public void inject(CpPersonalizationBTWzActivity activity) {
        injectCpPersonalizationBTWzActivity(activity);
    }

    @Override

    public void inject(CpPersonalizationNfcSpActivity activity) {
        injectCpPersonalizationNfcSpActivity(activity);
    }

    @Override
    public void inject(PasswordChangeSpActivity activity) {
        injectPasswordChangeSpActivity(activity);
    }

    @Override
    public void inject(PasswordChangeWzActivity activity) {
        injectPasswordChangeWzActivity(activity);
    }

    @Override
    public void inject(WelcomeActivity activity) {
        injectWelcomeActivity(activity);
    }

    /**
     * Shares its presenter with CardTermsWzActivity.
     */
    @Override
    public void inject(CardTermsSpActivity activity) {
        injectCardTermsSpActivity(activity);
    }

    @Override
    public void inject(CardTermsWzActivity activity) {
        injectCardTermsWzActivity(activity);
    }

    @Override
    public void inject(CardDetailsSpActivity activity) {
        injectCardDetailsSpActivity(activity);
    }

    @Override
    public void inject(CardDetailsWzActivity activity) {
        injectCardDetailsWzActivity(activity);
    }

    /**
     * Shares its presenter with CardVerificationMethodWzActivity.
     */
    @Override
    public void inject(CardVerificationMethodSpActivity activity) {
        injectCardVerificationMethodSpActivity(activity);
    }

    @Override
    public void inject(CardVerificationMethodWzActivity activity) {
        injectCardVerificationMethodWzActivity(activity);
    }

    /**
     * Shares its presenter with VerifyCardWzActivity.
     */
    @Override
    public void inject(VerifyCardSpActivity activity) {
        injectVerifyCardSpActivity(activity);
    }

    @Override
    public void inject(VerifyCardWzActivity activity) {
        injectVerifyCardWzActivity(activity);
    }

    /**
     * Shares its presenter with CardNfcScanWzActivity.
     */
    @Override
    public void inject(CardNfcScanSpActivity activity) {
        injectCardNfcScanSpActivity(activity);
    }

    @Override
    public void inject(CardNfcScanWzActivity activity) {
        injectCardNfcScanWzActivity(activity);
    }

    /**
     * Shares its presenter with EmailChangeWzActivity.
     */
    @Override
    public void inject(EmailChangeSpActivity activity) {
        injectEmailChangeSpActivity(activity);
    }

    @Override
    public void inject(EmailChangeWzActivity activity) {
        injectEmailChangeWzActivity(activity);
    }

    @Override
    public void inject(NicknameChangeWzActivity activity) {
        injectNicknameChangeWzActivity(activity);
    }

    @Override
    public void inject(SettingsSpActivity activity) {
        injectSettingsSpActivity(activity);
    }

    @Override
    public void inject(SettingsWzActivity activity) {
        injectSettingsWzActivity(activity);
    }

    @Override
    public void inject(LanguageWzActivity activity) {
        injectLanguageWzActivity(activity);
    }

    /**
     * Gets the privacy presenter through the field named provideAccountPresenterProvider.
     */
    @Override
    public void inject(PrivacySpActivity activity) {
        injectPrivacySpActivity(activity);
    }

    /**
     * Shares its presenter with AccountInfoWzActivity.
     */
    @Override
    public void inject(AccountInfoSpActivity activity) {
        injectAccountInfoSpActivity(activity);
    }

    @Override
    public void inject(AccountInfoWzActivity activity) {
        injectAccountInfoWzActivity(activity);
    }

    @Override
    public void inject(AccountSettingsWzActivity activity) {
        injectAccountSettingsWzActivity(activity);
    }

    /**
     * Shares its presenter with AccountDetailedInfoWzActivity.
     */
    @Override
    public void inject(AccountDetailedInfoSpActivity activity) {
        injectAccountDetailedInfoSpActivity(activity);
    }

    @Override
    public void inject(AccountDetailedInfoWzActivity activity) {
        injectAccountDetailedInfoWzActivity(activity);
    }

    /**
     * Accepts AppLauncherActivity but reads no provider and sets no member, so calling it leaves
     * the activity unchanged.
     */
    @Override
    public void inject(AppLauncherActivity activity) {
    }

    /**
     * Calls get() on the cached LogIn provider, which builds the presenter the first time and
     * returns the stored one afterwards. It then sets that presenter on the activity through
     * LogInActivity_MembersInjector.injectPresenter and returns the instance it was given.
     */
    private LogInActivity injectLogInActivity(LogInActivity instance) {
        LogInActivity_MembersInjector.injectPresenter(instance, provideLogInPresenterProvider.get());
        return instance;
    }

    /**
     * Same pattern as the LogIn helper, using the SplashSp cache.
     */
    private SplashSpActivity injectSplashSpActivity(SplashSpActivity instance) {
        SplashSpActivity_MembersInjector.injectPresenter(instance, provideSplashPresenterProvider.get());
        return instance;
    }

    /**
     * Gives SplashActivityWz the SplashVideo presenter.
     */
    private SplashActivityWz injectSplashActivityWz(SplashActivityWz instance) {
        SplashActivityWz_MembersInjector.injectPresenter(instance, provideSplashVideoPresenterProvider.get());
        return instance;
    }

    /**
     * Sets the cached registration presenter on RegActivity.
     */
    private RegActivity injectRegActivity(RegActivity instance) {
        RegActivity_MembersInjector.injectPresenter(instance, provideRegPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the ReaderScanner-named cache for the code scanner activity.
     */
    private ReaderCodeScannerActivity injectReaderCodeScannerActivity(ReaderCodeScannerActivity instance) {
        ReaderCodeScannerActivity_MembersInjector.injectPresenter(instance, provideReaderScannerPresenterProvider.get());
        return instance;
    }

    /**
     * Sets the ReaderTypePicker presenter.
     */
    private ReaderTypePickerActivity injectReaderTypePickerActivity(ReaderTypePickerActivity instance) {
        ReaderTypePickerActivity_MembersInjector.injectPresenter(instance, provideReaderTypePickerPresenterProvider.get());
        return instance;
    }

    /**
     * The first eligibility get() on a component builds the presenter here, unless the Wz helper
     * already did.
     */
    private CardEligibilitySpActivity injectCardEligibilitySpActivity(CardEligibilitySpActivity instance) {
        CardEligibilitySpActivity_MembersInjector.injectPresenter(instance, provideEligibilityPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the same eligibility cache as the Sp helper, so it returns an existing presenter if
     * one was built.
     */
    private CardEligibilityWzActivity injectCardEligibilityWzActivity(CardEligibilityWzActivity instance) {
        CardEligibilityWzActivity_MembersInjector.injectPresenter(instance, provideEligibilityPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared password reset cache.
     */
    private PasswordResetSpActivity injectPasswordResetSpActivity(PasswordResetSpActivity instance) {
        PasswordResetSpActivity_MembersInjector.injectPresenter(instance, providePasswordResetPresenterProvider.get());
        return instance;
    }

    /**
     * Same cache as the Sp helper, so both activities hold one presenter per component.
     */
    private PasswordResetWzActivity injectPasswordResetWzActivity(PasswordResetWzActivity instance) {
        PasswordResetWzActivity_MembersInjector.injectPresenter(instance , providePasswordResetPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the SeDetails-named cache for the device details activity.
     */
    private DeviceDetailsSpActivity injectDeviceDetailsSpActivity(DeviceDetailsSpActivity instance) {
        DeviceDetailsSpActivity_MembersInjector.injectPresenter(instance, provideSeDetailsPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the CardNewSp cache, which is not shared with CardNewWzActivity.
     */
    private CardNewSpActivity injectCardNewSpActivity(CardNewSpActivity instance) {
        CardNewSpActivity_MembersInjector.injectPresenter(instance, provideCardNewSpPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the CardNewWz cache.
     */
    private CardNewWzActivity injectCardNewWzActivity(CardNewWzActivity instance) {
        CardNewWzActivity_MembersInjector.injectPresenter(instance, provideCardNewWzPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the WalletSp cache.
     */
    private WalletSpActivity injectWalletSpActivity(WalletSpActivity instance) {
        WalletSpActivity_MembersInjector.injectPresenter(instance ,provideWalletSpPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the WalletWz cache.
     */
    private WalletWzActivity injectWalletWzActivity(WalletWzActivity instance) {
        WalletWzActivity_MembersInjector.injectPresenter(instance, provideWalletWzPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the SeImagePicker-named cache for the Sp device template activity.
     */
    private DeviceTemplateSpActivity injectDeviceTemplateSpActivity(DeviceTemplateSpActivity instance) {
        DeviceTemplateSpActivity_MembersInjector.injectPresenter(instance, provideSeImagePickerPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the SeDeviceTemplateWz-named cache.
     */
    private DeviceTemplateWzActivity injectDeviceTemplateWzActivity(DeviceTemplateWzActivity instance) {
        DeviceTemplateWzActivity_MembersInjector.injectPresenter(instance, provideSeDeviceTemplateWzPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared Bluetooth personalization cache.
     */
    private CpPersonalizationBTSpActivity injectCpPersonalizationBTSpActivity(CpPersonalizationBTSpActivity instance) {
        CpPersonalizationBTSpActivity_MembersInjector.injectPresenter(instance, providePersonalizationPresenterCpProvider.get());
        return instance;
    }

    /**
     * Same Bluetooth cache as the Sp helper.
     */
    private CpPersonalizationBTWzActivity injectCpPersonalizationBTWzActivity(CpPersonalizationBTWzActivity instance) {
        CpPersonalizationBTWzActivity_MembersInjector.injectPresenter(instance ,providePersonalizationPresenterCpProvider.get());
        return instance;
    }

    /**
     * Reads the NFC personalization cache.
     */
    private CpPersonalizationNfcSpActivity injectCpPersonalizationNfcSpActivity(CpPersonalizationNfcSpActivity instance) {
        CpPersonalizationNfcSpActivity_MembersInjector.injectPresenter(instance, providePersonalizationNfcPresenterCpProvider.get());
        return instance;
    }

    /**
     * Reads the shared password change cache.
     */
    private PasswordChangeSpActivity injectPasswordChangeSpActivity(PasswordChangeSpActivity instance) {
        PasswordChangeSpActivity_MembersInjector.injectPresenter(instance ,providePasswordChangePresenterProvider.get());
        return instance;
    }

    /**
     * Same password change cache as the Sp helper.
     */
    private PasswordChangeWzActivity injectPasswordChangeWzActivity(PasswordChangeWzActivity instance) {
        PasswordChangeWzActivity_MembersInjector.injectPresenter(instance, providePasswordChangePresenterProvider.get());
        return instance;
    }

    /**
     * Reads the Welcome cache.
     */
    private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
        WelcomeActivity_MembersInjector.injectPresenter(instance, provideWelcomePresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared card terms cache.
     */
    private CardTermsSpActivity injectCardTermsSpActivity(CardTermsSpActivity instance) {
        CardTermsSpActivity_MembersInjector.injectPresenter(instance, provideCardTermsPresenterProvider.get());
        return instance;
    }
    /**
     * Same card terms cache as the Sp helper.
     */
    private CardTermsWzActivity injectCardTermsWzActivity(CardTermsWzActivity instance) {
        CardTermsWzActivity_MembersInjector.injectPresenter(instance, provideCardTermsPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the CardDetailsSp cache.
     */
    private CardDetailsSpActivity injectCardDetailsSpActivity(CardDetailsSpActivity instance) {
        CardDetailsSpActivity_MembersInjector.injectPresenter(instance, provideCardDetailsSpPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the CardDetailsWz cache.
     */
    private CardDetailsWzActivity injectCardDetailsWzActivity(CardDetailsWzActivity instance) {
        CardDetailsWzActivity_MembersInjector.injectPresenter(instance, provideCardDetailsWzPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared verification method cache.
     */
    private CardVerificationMethodSpActivity injectCardVerificationMethodSpActivity(CardVerificationMethodSpActivity instance) {
        CardVerificationMethodSpActivity_MembersInjector.injectPresenter(instance, provideCardVerificationMethodPresenterProvider.get());
        return instance;
    }

    /**
     * Same verification method cache as the Sp helper.
     */
    private CardVerificationMethodWzActivity injectCardVerificationMethodWzActivity(CardVerificationMethodWzActivity instance) {
        CardVerificationMethodWzActivity_MembersInjector.injectPresenter(instance, provideCardVerificationMethodPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared verify card cache.
     */
    private VerifyCardSpActivity injectVerifyCardSpActivity(VerifyCardSpActivity instance) {
        VerifyCardSpActivity_MembersInjector.injectPresenter(instance, provideVerifyCardPresenterProvider.get());
        return instance;
    }

    /**
     * Same verify card cache as the Sp helper.
     */
    private VerifyCardWzActivity injectVerifyCardWzActivity(VerifyCardWzActivity instance) {
        VerifyCardWzActivity_MembersInjector.injectPresenter(instance, provideVerifyCardPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared NFC scan cache.
     */
    private CardNfcScanSpActivity injectCardNfcScanSpActivity(CardNfcScanSpActivity instance) {
        CardNfcScanSpActivity_MembersInjector.injectPresenter(instance, provideCardNfcScanPresenterProvider.get());
        return instance;
    }

    /**
     * Same NFC scan cache as the Sp helper.
     */
    private CardNfcScanWzActivity injectCardNfcScanWzActivity(CardNfcScanWzActivity instance) {
        CardNfcScanWzActivity_MembersInjector.injectPresenter(instance, provideCardNfcScanPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared email change cache.
     */
    private EmailChangeSpActivity injectEmailChangeSpActivity(EmailChangeSpActivity instance) {
        EmailChangeSpActivity_MembersInjector.injectPresenter(instance, provideEmailChangePresenterProvider.get());
        return instance;
    }

    /**
     * Same email change cache as the Sp helper.
     */
    private EmailChangeWzActivity injectEmailChangeWzActivity(EmailChangeWzActivity instance) {
        EmailChangeWzActivity_MembersInjector.injectPresenter(instance, provideEmailChangePresenterProvider.get());
        return instance;
    }

    /**
     * Reads the nickname change cache.
     */
    private NicknameChangeWzActivity injectNicknameChangeWzActivity(NicknameChangeWzActivity instance) {
        NicknameChangeWzActivity_MembersInjector.injectPresenter(instance, provideNicknameChangePresenterProvider.get());
        return instance;
    }

    /**
     * Reads the SettingsSp cache.
     */
    private SettingsSpActivity injectSettingsSpActivity(SettingsSpActivity instance) {
        SettingsSpActivity_MembersInjector.injectPresenter(instance, provideSettingsSpPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the SettingsWz cache.
     */
    private SettingsWzActivity injectSettingsWzActivity(SettingsWzActivity instance) {
        SettingsWzActivity_MembersInjector.injectPresenter(instance, provideSettingsWzPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the LangWz-named cache.
     */
    private LanguageWzActivity injectLanguageWzActivity(LanguageWzActivity instance) {
        LanguageWzActivity_MembersInjector.injectPresenter(instance, provideLangWzPresenterProvider.get());
        return instance;
    }

    /**
     * Reads provideAccountPresenterProvider, which holds the privacy presenter, not an account
     * one.
     */
    private PrivacySpActivity injectPrivacySpActivity(PrivacySpActivity instance) {
        PrivacySpActivity_MembersInjector.injectPresenter(instance, provideAccountPresenterProvider.get());
        return instance;
    }


    /**
     * Reads the shared account info cache.
     */
    private AccountInfoSpActivity injectAccountInfoSpActivity(AccountInfoSpActivity instance) {
        AccountInfoSpActivity_MembersInjector.injectPresenter(instance, provideAccountInfoPresenterProvider.get());
        return instance;
    }

    /**
     * Same account info cache as the Sp helper.
     */
    private AccountInfoWzActivity injectAccountInfoWzActivity(AccountInfoWzActivity instance) {
        AccountInfoWzActivity_MembersInjector.injectPresenter(instance, provideAccountInfoPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the account settings cache.
     */
    private AccountSettingsWzActivity injectAccountSettingsWzActivity(AccountSettingsWzActivity instance) {
        AccountSettingsWzActivity_MembersInjector.injectPresenter(instance, provideAccountSettingsPresenterProvider.get());
        return instance;
    }

    /**
     * Reads the shared detailed-info cache.
     */
    private AccountDetailedInfoSpActivity injectAccountDetailedInfoSpActivity(AccountDetailedInfoSpActivity instance) {
        AccountDetailedInfoSpActivity_MembersInjector.injectPresenter(instance, provideAccountDetailedInfoPresenterProvider.get());
        return instance;
    }


    /**
     * Same detailed-info cache as the Sp helper. It is the last inject helper.
     */
    private AccountDetailedInfoWzActivity injectAccountDetailedInfoWzActivity(AccountDetailedInfoWzActivity instance) {
        AccountDetailedInfoWzActivity_MembersInjector.injectPresenter(instance, provideAccountDetailedInfoPresenterProvider.get());
        return instance;
    }

    /**
     * Collects the two required inputs and checks them before any component exists. One Builder
     * can call build() more than once, and each call yields a separate component with its own
     * presenter caches.
     */
    public static final class Builder {
        /**
         * Stays null until activityModule(...) is called, and build() refuses to go on while it is
         * null.
         */
        private ActivityModule activityModule;

        /**
         * Stays null until applicationComponent(...) is called, and it is checked by build() after
         * the module.
         */
        private ApplicationComponent applicationComponent;

        /**
         * Private, so Builder instances come only from DaggerActivityComponent.builder().
         */
        private Builder() {
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so a null module is
         * rejected here rather than at build(). A second call replaces the earlier module.
         */
        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Rejects null in the same way. Calling it again overwrites the stored component.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        /**
         * Checks the module first, so when both inputs are missing the error names ActivityModule.
         * For example, builder().applicationComponent(app).build() throws IllegalStateException
         * with the message com.garvavel.di.ActivityModule must be set.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            // Reached only when the module is set. The message then names
            // com.garvavel.di.ApplicationComponent.
            if (applicationComponent == null) {
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            // Both inputs are non-null here, which initialize relies on.
            return new DaggerActivityComponent(activityModule, applicationComponent);
        }
    }

    /**
     * Adapts ApplicationComponent.getFirebaseController() to javax.inject.Provider, so the
     * presenter factories can take it like any other provider. It stores no controller itself.
     */
    private static final class FirebaseControllerProvider implements Provider<FirebaseController> {
        /**
         * Non-null, because build() rejects a missing application component before initialize
         * creates this adapter.
         */
        private final ApplicationComponent applicationComponent;

        /**
         * Package-private and used only by initialize.
         */
        FirebaseControllerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        /**
         * Asks the application component on every call, with no caching.
         * Preconditions.checkNotNullFromComponent throws NullPointerException when that method
         * returns null, so a null controller surfaces as an exception here instead of being
         * returned.
         */
        @Override
        public FirebaseController get() {
            return Preconditions.checkNotNullFromComponent(applicationComponent.getFirebaseController());
        }
    }

    /**
     * Same adapter shape as the Firebase one, over getDeviceMgmtController().
     */
    private static final class DeviceMgmtControllerProvider implements Provider<DeviceMgmtController> {
        /**
         * Set once at construction and never reassigned.
         */
        private final ApplicationComponent applicationComponent;

        /**
         * Package-private and used only by initialize.
         */
        DeviceMgmtControllerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        /**
         * Re-queries the application component on each call and throws NullPointerException
         * through checkNotNullFromComponent if it returns null.
         */
        @Override
        public DeviceMgmtController get() {
            return Preconditions.checkNotNullFromComponent(applicationComponent.getDeviceMgmtController());
        }
    }

    /**
     * Lazy Provider over ApplicationComponent.getTaldeLiaController(); nothing is fetched until a
     * presenter is built.
     */
    private static final class TaldeLiaControllerProvider implements Provider<TaldeLiaController> {
        /**
         * Fixed for the adapter's lifetime, so it always points at the application component given
         * to the Builder.
         */
        private final ApplicationComponent applicationComponent;

        /**
         * Package-private and used only by initialize.
         */
        TaldeLiaControllerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        /**
         * Not cached: each call goes back to the application component.
         */
        @Override
        public TaldeLiaController get() {
            // Same rule as the other controllers: a null TaldeLiaController from the application
            // component aborts the get().
            return Preconditions.checkNotNullFromComponent(applicationComponent.getTaldeLiaController());
        }
    }
}
