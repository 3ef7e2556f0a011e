package com.garvavel.controllers;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garvavel.app.App;
import com.garvavel.db.UserModel;
import com.garvavel.utils.LogUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps Firebase Auth (e-mail and password accounts, ID tokens) and Firebase Messaging (the push
 * token). Failures reach the subscriber as the FirebaseAuthException of the call.
 */
public final class FirebaseController {

    private static final String TAG = "FirebaseController";

    /**
     * The account EligibilityPresenter signs in with to check a card for a logged-out user.
     */
    private static final String ELIGIBILITY_CHECK_ACCOUNT = "eligibility.check@mail.example";

    private static FirebaseController instance;

    /**
     * The ID token of the last getIdToken call, cleared on log-out.
     */
    private String cachedIdToken;

    private FirebaseController() {}

    public static FirebaseController getInstance() {
        if (instance == null) {
            synchronized (FirebaseController.class) {
                if (instance == null) {
                    instance = new FirebaseController();
                }
            }
        }
        return instance;
    }

    /**
     * Signs in and stores the credentials as the last user of this device, for the log-in prefill
     * and the fingerprint log-in; the app's own eligibility-check account is no user of the device.
     */
    public Observable<Boolean> logIn(String email, String password) {
        return Observable.unsafeCreate(s -> FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(result -> {
                    LogUtils.d(TAG, "User has logged in");
                    if (!ELIGIBILITY_CHECK_ACCOUNT.equals(email)) {
                        App.getDatabase().userDao().insert(new UserModel(result.getUser().getEmail(), password));
                    }
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Signs in again with the current credentials, to confirm the password before a sensitive
     * change.
     */
    public Observable<Boolean> reLogIn(String email, String password) {
        return Observable.unsafeCreate(s -> FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(result -> {
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    public void logOut() {
        FirebaseAuth.getInstance().signOut();
        cachedIdToken = null;
    }

    /**
     * Creates the account; the new user is signed in and not yet verified.
     */
    public Observable<FirebaseUser> signUp(String email, String password) {
        return Observable.unsafeCreate(s -> FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener(result -> {
                    LogUtils.d(TAG, "User has been created");
                    s.onNext(result.getUser());
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * True when a user is signed in and the e-mail address is verified.
     */
    public Observable<Boolean> isUserAuthorized() {
        return Observable.fromCallable(() -> {
            FirebaseUser user = getFirebaseUser();
            return user != null && user.isEmailVerified();
        });
    }

    public Observable<Boolean> isEmailVerified() {
        return Observable.fromCallable(() -> {
            FirebaseUser user = getFirebaseUser();
            return user != null && user.isEmailVerified();
        });
    }

    public Observable<Void> sendVerificationLetter() {
        return withUser(user -> Observable.unsafeCreate(s -> user.sendEmailVerification()
                .addOnSuccessListener(r -> {
                    LogUtils.d(TAG, "Verification letter has been sent");
                    s.onNext(null);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError)));
    }

    public Observable<Boolean> resetPassword(String email) {
        return Observable.unsafeCreate(s -> FirebaseAuth.getInstance()
                .sendPasswordResetEmail(email)
                .addOnSuccessListener(r -> {
                    LogUtils.d(TAG, "Password reset letter has been sent");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Changes the password of the signed-in user and of the stored credentials.
     */
    public Observable<Boolean> changePassword(String newPassword) {
        return withUser(user -> Observable.unsafeCreate(s -> user.updatePassword(newPassword)
                .addOnSuccessListener(r -> {
                    LogUtils.d(TAG, "Password has been changed");
                    App.getDatabase().userDao().insert(new UserModel(user.getEmail(), newPassword));
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError)));
    }

    /**
     * Confirms the password, then changes the e-mail address of the signed-in user and of the
     * stored credentials, and sends the verification letter to the new address.
     */
    public Observable<Boolean> changeEmail(String newEmail, String password) {
        return withUser(user -> {
            final String oldEmail = user.getEmail();
            return reLogIn(oldEmail, password)
                    .flatMap(b -> Observable.<Boolean>unsafeCreate(s -> user.updateEmail(newEmail)
                            .addOnSuccessListener(r -> {
                                LogUtils.d(TAG, "E-mail has been changed");
                                App.getDatabase().userDao().delete(oldEmail);
                                App.getDatabase().userDao().insert(new UserModel(user.getEmail(), password));
                                s.onNext(true);
                                s.onCompleted();
                            })
                            .addOnFailureListener(s::onError)))
                    .flatMap(changed -> sendVerificationLetter().map(sent -> changed));
        });
    }

    public Observable<Boolean> deleteUser() {
        return withUser(user -> Observable.unsafeCreate(s -> user.delete()
                .addOnSuccessListener(r -> {
                    LogUtils.d(TAG, "User has been deleted");
                    cachedIdToken = null;
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError)));
    }

    /**
     * Emits the ID token of the signed-in user, a new one when forceRefresh is set, and keeps it
     * for getCachedIdToken.
     */
    public Observable<String> getIdToken(boolean forceRefresh) {
        return withUser(user -> Observable.unsafeCreate(s -> user.getIdToken(forceRefresh)
                .addOnSuccessListener(result -> {
                    cachedIdToken = result.getToken();
                    s.onNext(cachedIdToken);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError)));
    }

    public String getCachedIdToken() {
        return cachedIdToken;
    }

    public FirebaseUser getFirebaseUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Emits the signed-in user, or null when nobody is signed in.
     */
    public Observable<FirebaseUser> getFirebaseUserRx() {
        return Observable.fromCallable(this::getFirebaseUser);
    }

    public String getFirebaseUserId() {
        FirebaseUser user = getFirebaseUser();
        return user != null ? user.getUid() : null;
    }

    /**
     * Letters sent from now on are written in this language.
     */
    public void updateFirebaseLocale(String language) {
        FirebaseAuth.getInstance().setLanguageCode(language);
    }

    public Observable<String> getFcmToken() {
        return Observable.unsafeCreate(s -> FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    s.onNext(token);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    private <T> Observable<T> withUser(Func1<FirebaseUser, Observable<T>> call) {
        return Observable.defer(() -> {
            FirebaseUser user = getFirebaseUser();
            return user != null ? call.call(user) : Observable.error(new Exception("No user is signed in"));
        });
    }
}
