/*
 * Presenter for the NFC scan screen that only forwards its injected subscription holder and three
 * controllers to BasePresenter; the card itself is read by the activity.
 */
package com.garvavel.screens.card_nfc_scan;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class CardNfcScanPresenter <V extends CardNfcScanMvpView> extends BasePresenter<V> implements CardNfcScanMvpPresenter<V> {
    @Inject
    CardNfcScanPresenter(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }
}
