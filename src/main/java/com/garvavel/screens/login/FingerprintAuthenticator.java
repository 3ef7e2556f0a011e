/*
 * Runs one FingerprintManagerCompat authentication session and maps its callbacks onto the three
 * Callback events. startListening opens a session with a fresh CancellationSignal, and
 * stopListening cancels it. isSelfCancelled lets onAuthenticationError ignore the error caused by
 * that cancellation. Failed, help and success events always pass through, and calls are meant to
 * alternate start and stop.
 */
package com.garvavel.screens.login;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

class FingerprintAuthenticator extends FingerprintManagerCompat.AuthenticationCallback {

    private final FingerprintManagerCompat fingerprintManager;
    private final Callback callback;

    private CancellationSignal cancellationSignal;
    /**
     * Set true only in stopListening and reset in each startListening.
     */
    private boolean isSelfCancelled;

    FingerprintAuthenticator(
            @NonNull FingerprintManagerCompat fingerprintManager,
            @NonNull Callback callback
    ) {
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
        // A cancelled CancellationSignal stays cancelled, so each session needs a new one.
        cancellationSignal = new CancellationSignal();
        this.isSelfCancelled = false;
        // Flags are 0, and a null handler means callbacks arrive on the main looper.
        fingerprintManager.authenticate(cryptoObject, 0, this.cancellationSignal, this, null);
    }

    void stopListening() {
        // The null check makes repeated stops a no-op.
        if (cancellationSignal != null) {
            isSelfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Cancelling a session reports an error; this suppresses that one so the user sees no
        // false failure.
        if (!isSelfCancelled) {
            callback.onFingerprintError();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help texts, such as a prompt to hold the finger still, are passed on verbatim.
        callback.onFingerprintError(helpString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger was read but not matched; the session keeps listening.
        callback.onFingerprintError();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        callback.onFingerprintValidated();
    }

    public interface Callback {
        void onFingerprintError();
        void onFingerprintError(String message);
        void onFingerprintValidated();
    }
}
