/*
 * Presenter contract for changing a password: it receives the current password and the new one and
 * starts the change.
 */
package com.garvavel.screens.password_change;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface PasswordChangeMvpPresenter<V extends PasswordChangeMvpView> extends MvpPresenter<V> {

    void changePassword(String passwordCurrent, String passwordNew);

}
