/*
 * Presenter for the detailed account screen that only forwards its four collaborators to
 * BasePresenter and defines no behavior of its own.
 */
package com.garvavel.screens.account_info;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class AccountDetailedInfoPresenter <V extends AccountDetailedInfoMvpView> extends BasePresenter<V>
        implements AccountDetailedInfoMvpPresenter<V> {

    /**
     * Marked for injection and package-private, so the factory in this package can call it while
     * classes in other packages cannot.
     */
    @Inject
    AccountDetailedInfoPresenter(CompositeSubscription compSub,
                                 FirebaseController fbController,
                                 DeviceMgmtController dmController,
                                 TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }
}
