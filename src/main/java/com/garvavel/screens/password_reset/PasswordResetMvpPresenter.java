/*
 * Presenter contract, scoped per activity, whose single call starts a password reset for an email
 * address.
 */
package com.garvavel.screens.password_reset;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface PasswordResetMvpPresenter<V extends PasswordResetMvpView> extends MvpPresenter<V> {
    void resetPassword(String email);

}
