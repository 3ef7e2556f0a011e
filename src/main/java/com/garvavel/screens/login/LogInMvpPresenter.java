/*
 * Actions the login screen sends to its presenter: start-up, password and fingerprint login, and
 * the two email-verification dialog choices.
 */
package com.garvavel.screens.login;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface LogInMvpPresenter<V extends LogInMvpView> extends MvpPresenter<V> {

    void setUp();

    void authenticate(String email, String password);

    void resendVerificationLetter();

    void onVerificationSkip();

    void authenticateWithFingerprint();
}
