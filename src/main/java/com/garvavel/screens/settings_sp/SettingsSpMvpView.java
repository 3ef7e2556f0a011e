/*
 * Callbacks through which the presenter reports account deletion success or failure.
 */
package com.garvavel.screens.settings_sp;

import com.garvavel.screens.base.MvpView;

public interface SettingsSpMvpView extends MvpView {

    void onAccountDeleted();

    void onAccountDeleteFailed(String localizedMessage, boolean signOut);
}
