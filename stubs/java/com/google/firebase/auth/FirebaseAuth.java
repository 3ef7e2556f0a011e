// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication, not served by any
// registry here): a plain e-mail and password sign-in service. The accounts live in this process
// (the service side, seeded from firebase-auth-accounts.json on the class path); the signed-in
// user is kept per install in the app's storage, as the real client keeps it. ID tokens are
// opaque strings, one per session, renewed on a forced refresh; uidOfToken tells a back-end
// stand-in whose token it was given. Verification and reset letters go to a mailbox
// (sentLetters) and their codes work through applyActionCode and confirmPasswordReset, as the
// links in the letters would.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseAuth {

    public static final String VERIFY_EMAIL = "VERIFY_EMAIL";
    public static final String PASSWORD_RESET = "PASSWORD_RESET";

    private static final String PREFS = "com.google.firebase.auth";
    private static final String PREF_UID = "uid";
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    // the service side: accounts by uid, issued ID tokens, letters and their unused codes
    private static final Map<String, FirebaseUser> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final List<Letter> LETTERS = new ArrayList<>();
    private static final Map<String, Letter> CODES = new HashMap<>();

    private static FirebaseAuth instance;

    static {
        InputStream in = FirebaseAuth.class.getResourceAsStream("/firebase-auth-accounts.json");
        if (in != null) {
            FirebaseUser[] seed = new Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), FirebaseUser[].class);
            for (FirebaseUser user : seed) {
                user.uid = randomString(28);
                ACCOUNTS.put(user.uid, user);
            }
        }
    }

    private final FirebaseApp app;
    private String languageCode;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        synchronized (FirebaseAuth.class) {
            return ACCOUNTS.get(prefs().getString(PREF_UID, ""));
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            if (!EMAIL.matcher(email).matches()) return Tasks.forException(invalidEmail());
            FirebaseUser user = findByEmail(email);
            if (user == null) return Tasks.forException(userNotFound());
            if (!user.password.equals(password)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password."));
            }
            // a new session gets a new ID token
            user.idToken = null;
            prefs().edit().putString(PREF_UID, user.uid).apply();
            return Tasks.forResult(new AuthResult(user));
        }
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            if (!EMAIL.matcher(email).matches()) return Tasks.forException(invalidEmail());
            if (findByEmail(email) != null) return Tasks.forException(emailInUse());
            if (password.length() < 6) return Tasks.forException(weakPassword());
            FirebaseUser user = new FirebaseUser();
            user.uid = randomString(28);
            user.email = email.toLowerCase(Locale.ROOT);
            user.password = password;
            ACCOUNTS.put(user.uid, user);
            prefs().edit().putString(PREF_UID, user.uid).apply();
            return Tasks.forResult(new AuthResult(user));
        }
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (FirebaseAuth.class) {
            if (!EMAIL.matcher(email).matches()) return Tasks.forException(invalidEmail());
            FirebaseUser user = findByEmail(email);
            if (user == null) return Tasks.forException(userNotFound());
            sendLetter(PASSWORD_RESET, user);
            return Tasks.forResult(null);
        }
    }

    public void signOut() {
        prefs().edit().remove(PREF_UID).apply();
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * What the verification link does: marks the address of the letter verified.
     */
    public Task<Void> applyActionCode(String code) {
        synchronized (FirebaseAuth.class) {
            Letter letter = useCode(code, VERIFY_EMAIL);
            if (letter == null) return Tasks.forException(invalidCode());
            FirebaseUser user = ACCOUNTS.get(letter.uid);
            if (user == null) return Tasks.forException(userNotFound());
            if (letter.email.equals(user.email)) user.emailVerified = true;
            return Tasks.forResult(null);
        }
    }

    /**
     * What the password reset page does: sets the new password of the account of the letter.
     */
    public Task<Void> confirmPasswordReset(String code, String newPassword) {
        synchronized (FirebaseAuth.class) {
            if (newPassword.length() < 6) return Tasks.forException(weakPassword());
            Letter letter = useCode(code, PASSWORD_RESET);
            if (letter == null) return Tasks.forException(invalidCode());
            FirebaseUser user = ACCOUNTS.get(letter.uid);
            if (user == null) return Tasks.forException(userNotFound());
            user.password = newPassword;
            return Tasks.forResult(null);
        }
    }

    /**
     * The mailbox: every letter the service has sent, oldest first.
     */
    public static List<Letter> sentLetters() {
        synchronized (FirebaseAuth.class) {
            return new ArrayList<>(LETTERS);
        }
    }

    /**
     * The uid of the account that an ID token was issued to, or null for a token never issued or
     * of a deleted account.
     */
    public static String uidOfToken(String idToken) {
        synchronized (FirebaseAuth.class) {
            String uid = TOKENS.get(idToken);
            return uid != null && ACCOUNTS.containsKey(uid) ? uid : null;
        }
    }

    // package members used by FirebaseUser, called with the class lock held

    static FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : ACCOUNTS.values()) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    static boolean exists(FirebaseUser user) {
        return ACCOUNTS.get(user.uid) == user;
    }

    static String issueToken(FirebaseUser user) {
        String token = randomString(64);
        TOKENS.put(token, user.uid);
        return token;
    }

    static void sendLetter(String type, FirebaseUser user) {
        Letter letter = new Letter(type, user.email, randomString(24),
                instance != null ? instance.languageCode : null, user.uid);
        LETTERS.add(letter);
        CODES.put(letter.code, letter);
    }

    static void delete(FirebaseUser user) {
        ACCOUNTS.remove(user.uid);
        if (instance != null && user.uid.equals(instance.prefs().getString(PREF_UID, ""))) {
            instance.signOut();
        }
    }

    static FirebaseAuthException userNotFound() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    static FirebaseAuthException invalidEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                "The email address is badly formatted.");
    }

    static FirebaseAuthException emailInUse() {
        return new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                "The email address is already in use by another account.");
    }

    static FirebaseAuthException weakPassword() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                "The given password is invalid. [ Password should be at least 6 characters ]");
    }

    private static FirebaseAuthException invalidCode() {
        return new FirebaseAuthException("ERROR_INVALID_ACTION_CODE",
                "The out of band code is invalid or has already been used.");
    }

    private static Letter useCode(String code, String type) {
        Letter letter = CODES.get(code);
        if (letter == null || !letter.type.equals(type)) return null;
        CODES.remove(code);
        return letter;
    }

    private static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A letter the service sent: its type (VERIFY_EMAIL or PASSWORD_RESET), the address, the code
     * that its link carries and the language it was written in (null: the default).
     */
    public static final class Letter {
        public final String type;
        public final String email;
        public final String code;
        public final String languageCode;
        private final String uid;

        Letter(String type, String email, String code, String languageCode, String uid) {
            this.type = type;
            this.email = email;
            this.code = code;
            this.languageCode = languageCode;
            this.uid = uid;
        }
    }
}
