/*
 * Presenter-to-screen callbacks: prefill the email, report login success or an unverified email,
 * confirm the resent letter, and disable or skip fingerprint.
 */
package com.garvavel.screens.login;

import androidx.annotation.NonNull;

import com.garvavel.screens.base.MvpView;

public interface LogInMvpView extends MvpView {

    void onFreshCreatedUserFound(@NonNull String email);

    void onLastUserFound(@NonNull String email);

    void onLogInSuccess();

    void onEmailNotVerified();

    void onVerificationLetterResent();

    void disableFingerprint();

    void skipFingerprintCheck();
}
