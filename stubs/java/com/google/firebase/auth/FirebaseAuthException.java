// Stand-in for com.google.firebase.auth.FirebaseAuthException (Firebase Auth, not served): a
// failed auth call, named by its error code ("ERROR_WRONG_PASSWORD", "ERROR_USER_NOT_FOUND", ...).
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
