/*
 * View callback that the presenter calls after a password change succeeds.
 */
package com.garvavel.screens.password_change;

import com.garvavel.screens.base.MvpView;

public interface PasswordChangeMvpView extends MvpView {

    void onPasswordChanged();
}
