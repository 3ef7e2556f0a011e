/*
 * Callbacks the presenter uses to report whether account deletion succeeded, or the error code and
 * severity of the failure.
 */
package com.garvavel.screens.account_settings_wz;

import com.garvavel.screens.base.MvpView;

public interface AccountSettingsMvpView extends MvpView {
    void onAccountDeleted();
    void onAccountDeleteFailed(String errorCode, boolean isCritical);
}
