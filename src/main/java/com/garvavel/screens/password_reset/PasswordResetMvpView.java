/*
 * View contract whose single callback tells the screen that the reset link went out.
 */
package com.garvavel.screens.password_reset;

import com.garvavel.screens.base.MvpView;

public interface PasswordResetMvpView extends MvpView {
    void onPasswordResetLinkSent();
}
