/*
 * Presenter contract for registration, with or without a nickname; the flag marks an isGblUser
 * account.
 */
package com.garvavel.screens.registration;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface RegMvpPresenter<V extends RegMvpView> extends MvpPresenter<V>
{
    void register(String email, String password, boolean isGblUser);

    void register(String nickname, String email, String password, boolean isGblUser);
}
