/*
 * Turns the user's reader choice into a navigation request on the attached view, tagged "BOX" or
 * "PHONE". The presenter holds no state of its own; its constructor only hands the subscription
 * container and controllers to BasePresenter.
 */
package com.garvavel.screens.reader_type_picker;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class ReaderTypePickerPresenter<V extends ReaderTypePickerMvpView> extends BasePresenter<V> implements ReaderTypePickerMvpPresenter<V> {

    @Inject
    ReaderTypePickerPresenter(CompositeSubscription compSub,
                              FirebaseController fbController,
                              DeviceMgmtController dmController,
                              TaldeLiaController cpController){
        super(compSub, fbController, dmController, cpController);

    }

    /* ==== DECISIONS ==== */
    @Override
    public void onBoxSelected() {
        // If no view is attached, the choice is dropped and no navigation happens.
        if(isViewAttached()){
            getMvpView().navigateToBtReaderScanner("BOX");
        }
    }

    @Override
    public void onPhoneSelected() {
        if(isViewAttached()){
            getMvpView().navigateToNfcProvisioning("PHONE");
        }
    }
}
