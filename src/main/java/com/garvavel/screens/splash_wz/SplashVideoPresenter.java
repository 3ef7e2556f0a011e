/*
 * Holds the video splash screen for a fixed timer and then tells the attached view that the app is
 * loaded, at most once for each presenter instance.
 */
package com.garvavel.screens.splash_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashVideoPresenter<V extends SplashVideoMvpView> extends BasePresenter<V> implements SplashVideoMvpPresenter<V> {

    /**
     * Stops repeat callbacks, because the interval keeps ticking after the first notification.
     */
    private boolean isLoaded = false;

    @Inject
    public SplashVideoPresenter(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void loadApp() {
        // Ticks every 1850 ms on the main thread, with the first tick at 1850 ms. A tick with no
        // view attached is skipped. For example, a view that attaches at 2000 ms is told at 3700
        // ms. The subscription joins the base presenter's composite, so it lives as long as that
        // container does.
        getCompositeSubscription().add(Observable.interval(1850, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    if (isViewAttached() && !isLoaded) {
                        isLoaded = true;
                        getMvpView().onAppLoaded();
                    }
                })
                .subscribe());
    }
}
