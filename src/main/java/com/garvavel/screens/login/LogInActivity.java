/*
 * Login screen in MVP style: the injected presenter drives the flow and answers through the
 * LogInMvpView callbacks. onCreate picks the theme and layout by mode, injects, binds views and
 * attaches the presenter. setUp then wires the input fields and, if the "fingerprint_feature"
 * preference is on, prepares an Android keystore AES key and cipher. A password login calls
 * presenter.authenticate, and a matched fingerprint calls authenticateWithFingerprint. Listening
 * runs between onResume and onPause only when an authenticator was built. Success opens a new-card
 * or wallet screen in a cleared task.
 */
package com.garvavel.screens.login;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.card_new_sp.CardNewSpActivity;
import com.garvavel.screens.password_reset.PasswordResetSpActivity;
import com.garvavel.screens.password_reset.PasswordResetWzActivity;
import com.garvavel.screens.registration.RegSelectCountryActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.inject.Inject;

public class LogInActivity extends BaseActivity implements LogInMvpView, FingerprintAuthenticator.Callback {

    /**
     * Keystore alias of the fingerprint-bound AES key; another value leaves the old key stored and
     * creates a new one on the next init.
     */
    private final static String KEY_NAME = "swatch_key";

    /**
     * Stays null unless the cipher was initialised, and null makes onResume and onPause skip
     * fingerprint listening.
     */
    private FingerprintAuthenticator authenticator;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    /**
     * Wraps the cipher initialised with the user-authenticated key; the same object is passed to
     * each new session on resume.
     */
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    /**
     * Set by onFreshCreatedUserFound and read in onLogInSuccess to choose the card screen.
     */
    private boolean isNewUser = false;

    @Inject
    LogInMvpPresenter<LogInMvpView> presenter;

    @BindView(R.id.email_edit_view)
    TextInputEditText etEmail;
    @BindView(R.id.password_edit_view)
    TextInputEditText etPassword;
    @BindView(R.id.password_visibility_toggle_view)
    CheckBox cbPasswordVisibility;
    @BindView(R.id.hint_view)
    TextView vFingerprintHint;
    @BindView(R.id.logo_view)
    ImageView ivLogo;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate; each mode also has its own layout.
        if (App.inSwPayMode()) {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login_sp);
        } else {
            setTheme(R.style.AppThemeWz);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login_wz);
        }

        // Injection comes before the presenter is used, and binding before onAttach, so views
        // exist when the presenter calls back.
        getActivityComponent().inject(this);

        setUnbinder(ButterKnife.bind(this));

        presenter.onAttach(this);

        if (!App.inSwPayMode()) {
            // The other mode shows upper-cased hints.
            etEmail.setHint(getString(R.string.email_hint).toUpperCase());
            etPassword.setHint(getString(R.string.password_hint).toUpperCase());
        }

        setUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume opens a new session with the same cryptoObject, since onPause cancelled the
        // earlier one.
        if (authenticator != null) {
            authenticator.startListening(cryptoObject);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (authenticator != null) {
            authenticator.stopListening();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a destroyed
        // view.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setUpAnimation();

        currentAction = "log in";

        presenter.setUp();

        // Caps typed passwords at Constants.PASSWORD_LENGTH_MAX characters.
        etPassword.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(Constants.PASSWORD_LENGTH_MAX),
        });

        etPassword.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                logIn();
            }
            // Returning false leaves the event unconsumed, so the keyboard still runs its default
            // Done handling after logIn.
            return false;
        });

        etEmail.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(view);
            }
        });

        etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(view);
            }
        });

        // Checked shows the password as plain text, unchecked masks it.
        cbPasswordVisibility.setOnCheckedChangeListener((buttonView, isChecked) ->
                etPassword.setTransformationMethod(isChecked
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance()));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to false, so fingerprint stays off until the preference is set;
        // disableFingerprint writes it back to false.
        if (prefs.getBoolean("fingerprint_feature", false)) {
            initFingerprintScanner();
        } else {
            vFingerprintHint.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.log_in_button)
    void logIn() {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        hideKeyboard();

        // The && short-circuits, so the network check runs only when both fields are valid.
        if (validateEditFields(email, password) && isNetworkConnected()) {
            // The loading view is hidden again in onLogInSuccess, onEmailNotVerified or
            // skipFingerprintCheck.
            showLoading(getString(R.string.sign_in_progress));
            presenter.authenticate(email, password);
        }
    }

    @OnClick(R.id.sign_up_button)
    void showSignUpScreen() {
        startActivity(new Intent(this, RegSelectCountryActivity.class));
        // Finishing removes login from the back stack while sign-up runs.
        finish();
    }

    @OnClick(R.id.forgot_password_button)
    void showForgetPasswordScreen() {
        Intent intent = new Intent(this, App.inSwPayMode()
                ? PasswordResetSpActivity.class : PasswordResetWzActivity.class);
        // Scene transitions need API 21. ivLogo is an optional binding and is null in layouts
        // without the logo, in which case a transition without a shared element is used.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptionsCompat activityOptionsCompat = ivLogo != null
                    ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, ivLogo, ivLogo.getTransitionName())
                    : ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            startActivity(intent, activityOptionsCompat.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onFreshCreatedUserFound(@NonNull String username) {
        // Remembered for onLogInSuccess, which may send a new user to add a card first.
        isNewUser = true;
        etEmail.setText(username);
    }

    @Override
    public void onLastUserFound(@NonNull String username) {
        etEmail.setText(username);
    }

    @Override
    public void onLogInSuccess() {
        hideLoading();
        Intent intent = getIntent();

        Intent startIntent;

        // The card screen opens only for a new user in SwPay mode on a secure device; every other
        // case goes to the wallet for the current mode.
        if (App.inSwPayMode() && isNewUser && Utils.isDeviceSecure(this)) {
            startIntent = new Intent(this, CardNewSpActivity.class);
        } else {
            startIntent = new Intent(this, App.inSwPayMode()
                    ? WalletSpActivity.class : WalletWzActivity.class);
        }

        // Any "_card" extra from the launching intent is forwarded only in SwPay mode.
        if (App.inSwPayMode() && intent.hasExtra("_card")) {
            startIntent.putExtra("_card", (NewCardInfo) intent.getParcelableExtra("_card"));
        }
        // CLEAR_TASK with NEW_TASK empties the task, so Back from the wallet cannot return to
        // login.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
        finish();
    }

    @Override
    public void onEmailNotVerified() {
        hideLoading();
        BaseDialogBuilder dialog = new BaseDialogBuilder(this, App.inSwPayMode());
        // Not cancelable, so the user must pick skip or resend, and each choice goes to the
        // presenter.
        dialog.setMessage(getString(R.string.email_not_verified))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, idi) -> {
                    presenter.onVerificationSkip();
                    idi.cancel();
                })
                .setNegativeButton(R.string.email_resend_verification, (view, idi) -> {
                    presenter.resendVerificationLetter();
                    idi.cancel();
                });
        dialog.show();
    }

    @Override
    public void onVerificationLetterResent() {
        new BaseDialogBuilder(this, App.inSwPayMode())
                .setMessage(R.string.create_account_success)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, idi) -> idi.dismiss())
                .show();
    }

    @Override
    public void skipFingerprintCheck() {
        hideLoading();
    }

    @Override
    public void disableFingerprint() {
        // commit writes synchronously; the next setUp then hides the hint and builds no
        // authenticator.
        prefs.edit().putBoolean("fingerprint_feature", false).commit();
    }

    @Override
    public void onFingerprintValidated() {
        // A matched finger triggers the login itself, so loading is shown as for a password login.
        showLoading(getString(R.string.sign_in_progress));
        presenter.authenticateWithFingerprint();
    }

    @Override
    public void onFingerprintError() {
        // Failures and session errors show a generic message, while help events show the system
        // text.
        vFingerprintHint.setText(R.string.fingerprint_not_recognized);
    }

    @Override
    public void onFingerprintError(String message) {
        vFingerprintHint.setText(message);
    }

    private void setUpAnimation() {
        // Window transitions need API 21; SwPay mode and the other mode use different enter
        // slides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int startAnimationRes = App.inSwPayMode()
                    ? R.transition.slide_to_start_sp : R.transition.slide_to_start_wz;
            Transition t1 = TransitionInflater.from(this).inflateTransition(startAnimationRes);
            Transition t2 = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            // With no stored users, the logo is excluded from both transitions so it stays in
            // place while the rest slides.
            if (App.getDatabase().userDao().getAll().size() == 0) {
                t1.excludeChildren(ivLogo, true);
                t2.excludeChildren(ivLogo, true);
            }
            getWindow().setEnterTransition(t1);
            getWindow().setReturnTransition(t2);
        }
    }

    /**
     * The email is checked first, so only one message is shown; a password passes if it is
     * non-empty.
     */
    private boolean validateEditFields(String email, String password) {
        if (!Utils.isEmailValid(email)) {
            showMessage(getString(R.string.email_invalid));
            return false;
        }
        if (password.isEmpty()) {
            showMessage(getString(R.string.password_invalid));
            return false;
        }
        return true;
    }

    /**
     * Order matters. The keystore and generator come first, and failure throws. Without a secure
     * lock screen, or without fingerprint hardware and an enrolled finger, the check is skipped.
     * Otherwise a key is made if none exists and the cipher initialised.
     */
    private void initFingerprintScanner() {
        // These failures are unchecked and propagate out of setUp and onCreate.
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            this.keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }

        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);

        // A null KeyguardManager does not skip; only a known non-secure lock screen does.
        if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
            skipFingerprintCheck();
            return;
        }

        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);

        // Needs both sensor hardware and at least one enrolled finger.
        if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            Cipher cipher;

            try {
                // "AES/CBC/PKCS7Padding" must match the block mode and padding the key allows in
                // createKey, or cipher.init rejects the key.
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new RuntimeException("Failed to get an instance of Cipher", e);
            }

           // Built before the cipher is initialised; if initCipher fails, authenticator stays null
           // and this object is never used.
           cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);

            // Generates a key under KEY_NAME only when none is stored, keeping an earlier one.
            createKey(KEY_NAME);
            if (initCipher(cipher, KEY_NAME)) {
                authenticator = new FingerprintAuthenticator(fingerprintManager, this);
            } else {
                skipFingerprintCheck();
            }
        } else {
            skipFingerprintCheck();
        }
    }

    /**
     * Creates an AES key for encrypt and decrypt that needs user authentication for each use, so
     * the cipher only works through a fingerprint session.
     */
    private void createKey(String keyName) {
        try {
            // The AndroidKeyStore must be loaded before it is queried; null means no input stream
            // or password.
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 (N), enrolling a new finger invalidates the key, and the next
                // initCipher then sees KeyPermanentlyInvalidatedException.
                builder.setInvalidatedByBiometricEnrollment(true);
            }

            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException | KeyStoreException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Returns false only for an invalidated key, and every other failure throws; a true result
     * means the cipher is ready for a session.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            // Keystore keys take no password, hence null.
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // The key is dropped, so that after this log-in by password the next one makes a new
            // key for the fingerprints enrolled now.
            try {
                keyStore.deleteEntry(keyName);
            } catch (KeyStoreException ignored) {
            }
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to discoverDevice Cipher", e);
        }
    }

}
