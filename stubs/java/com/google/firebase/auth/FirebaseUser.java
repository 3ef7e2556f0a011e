// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, not served): an account of
// the FirebaseAuth stand-in, with its e-mail, password, verified flag and current ID token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Locale;

public class FirebaseUser {

    String uid;
    String email;
    String password;
    boolean emailVerified;
    String idToken;

    FirebaseUser() {
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * The task is already complete when returned and the token is a random string; the real client
     * gets a signed token from the service and completes later.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        synchronized (FirebaseAuth.class) {
            if (!FirebaseAuth.exists(this)) return Tasks.forException(FirebaseAuth.userNotFound());
            if (idToken == null || forceRefresh) {
                idToken = FirebaseAuth.issueToken(this);
            }
            return Tasks.forResult(new GetTokenResult(idToken));
        }
    }

    public Task<Void> sendEmailVerification() {
        synchronized (FirebaseAuth.class) {
            if (!FirebaseAuth.exists(this)) return Tasks.forException(FirebaseAuth.userNotFound());
            FirebaseAuth.sendLetter(FirebaseAuth.VERIFY_EMAIL, this);
            return Tasks.forResult(null);
        }
    }

    public Task<Void> updatePassword(String newPassword) {
        synchronized (FirebaseAuth.class) {
            if (!FirebaseAuth.exists(this)) return Tasks.forException(FirebaseAuth.userNotFound());
            if (newPassword.length() < 6) return Tasks.forException(FirebaseAuth.weakPassword());
            password = newPassword;
            return Tasks.forResult(null);
        }
    }

    /**
     * The new address starts unverified.
     */
    public Task<Void> updateEmail(String newEmail) {
        synchronized (FirebaseAuth.class) {
            if (!FirebaseAuth.exists(this)) return Tasks.forException(FirebaseAuth.userNotFound());
            if (!FirebaseAuth.EMAIL.matcher(newEmail).matches()) return Tasks.forException(FirebaseAuth.invalidEmail());
            FirebaseUser other = FirebaseAuth.findByEmail(newEmail);
            if (other != null && other != this) return Tasks.forException(FirebaseAuth.emailInUse());
            email = newEmail.toLowerCase(Locale.ROOT);
            emailVerified = false;
            return Tasks.forResult(null);
        }
    }

    /**
     * No recent sign-in is asked for here, while the real service can refuse delete,
     * updatePassword and updateEmail until the user signs in again.
     */
    public Task<Void> delete() {
        synchronized (FirebaseAuth.class) {
            if (!FirebaseAuth.exists(this)) return Tasks.forException(FirebaseAuth.userNotFound());
            FirebaseAuth.delete(this);
            return Tasks.forResult(null);
        }
    }
}
