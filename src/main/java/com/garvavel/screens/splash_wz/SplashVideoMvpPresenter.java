/*
 * Declares the video splash presenter contract, adding loadApp to the base presenter operations.
 */
package com.garvavel.screens.splash_wz;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface SplashVideoMvpPresenter<V extends SplashVideoMvpView> extends MvpPresenter<V> {

    void loadApp();
}
