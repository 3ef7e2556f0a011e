/*
 * Presenter for the privacy screen with no behaviour of its own. Its injectable, package-private
 * constructor only passes the subscription holder and the three controllers on to BasePresenter in
 * the same order.
 */
package com.garvavel.screens.privacy;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class PrivacySpPresenter<V extends PrivacySpMvpView>  extends BasePresenter<V> implements PrivacySpMvpPresenter<V> {

    @Inject
    PrivacySpPresenter(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }
}
