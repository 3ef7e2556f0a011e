/*
 * Declares the splash presenter contract, adding loadApp to the base presenter operations.
 */
package com.garvavel.screens.splash_sp;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface SplashSpMvpPresenter<V extends SplashSpMvpView> extends MvpPresenter<V> {

    void loadApp();
}
