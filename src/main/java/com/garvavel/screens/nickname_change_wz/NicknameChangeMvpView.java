/*
 * View contract the presenter calls once a nickname change succeeds.
 */
package com.garvavel.screens.nickname_change_wz;

import com.garvavel.screens.base.MvpView;

public interface NicknameChangeMvpView extends MvpView {

    void onNickNameChanged();
}
