/*
 * Declares the callback a video splash view receives once loading is treated as finished.
 */
package com.garvavel.screens.splash_wz;

import com.garvavel.screens.base.MvpView;

public interface SplashVideoMvpView extends MvpView {

    void onAppLoaded();
}
