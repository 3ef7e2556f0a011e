/*
 * Presenter contract for the nickname screen: a view is attached, then changeNickname submits the
 * new name.
 */
package com.garvavel.screens.nickname_change_wz;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface NicknameChangeMvpPresenter<V extends NicknameChangeMvpView> extends MvpPresenter<V> {

    void changeNickname(String newNickname);
}
