/*
 * Presenter contract for the privacy screen, adding no methods to MvpPresenter.
 */
package com.garvavel.screens.privacy;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface PrivacySpMvpPresenter<V extends PrivacySpMvpView> extends MvpPresenter<V> {}
