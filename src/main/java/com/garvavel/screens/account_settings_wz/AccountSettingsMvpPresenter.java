/*
 * Declares what the account settings screen asks of its presenter: signing out, and deleting the
 * account with the user's password.
 */
package com.garvavel.screens.account_settings_wz;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface AccountSettingsMvpPresenter<V extends AccountSettingsMvpView> extends MvpPresenter<V> {
    void signOut();
    void deleteAccount(String password);
}
