/*
 * Declares the callback a splash view receives once loading is treated as finished.
 */
package com.garvavel.screens.splash_sp;

import com.garvavel.screens.base.MvpView;

public interface SplashSpMvpView extends MvpView {

    void onAppLoaded();
}
