/*
 * View contract whose single callback receives the account content as HTML.
 */
package com.garvavel.screens.account_info;

import com.garvavel.screens.base.MvpView;

public interface AccountInfoMvpView extends MvpView {
    void onAccountInfoGet(String contentHtml);
}
