/*
 * Callback a presenter invokes on its attached view after an e-mail change succeeds.
 */
package com.garvavel.screens.email_change;

import com.garvavel.screens.base.MvpView;

public interface EmailChangeMvpView extends MvpView {

    void onEmailChanged();
}
