/*
 * Declares the one presenter action for e-mail change screens: submitting a new address with the
 * current password.
 */
package com.garvavel.screens.email_change;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface EmailChangeMvpPresenter<V extends EmailChangeMvpView> extends MvpPresenter<V> {

    void changeEmail(String newEmail, String password);

}
