/*
 * View contract for the detailed account screen; adds no methods to MvpView.
 */
package com.garvavel.screens.account_info;

import com.garvavel.screens.base.MvpView;

public interface AccountDetailedInfoMvpView extends MvpView {
}
