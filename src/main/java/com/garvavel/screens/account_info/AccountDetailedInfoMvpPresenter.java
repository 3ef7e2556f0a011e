/*
 * Presenter type for the detailed account screen, adding no methods to MvpPresenter.
 */
package com.garvavel.screens.account_info;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface AccountDetailedInfoMvpPresenter<V extends AccountDetailedInfoMvpView> extends MvpPresenter<V> {
}
