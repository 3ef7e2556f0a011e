package com.garvavel.screens.language_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class LanguageWzPresenter<V extends LanguageWzMvpView> extends BasePresenter<V>
        implements LanguageWzMvpPresenter<V> {

    @Inject
    LanguageWzPresenter(CompositeSubscription compSub,
                        FirebaseController fbController,
                        DeviceMgmtController dmController,
                        TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void updateLocale(String refLang) {
        fbController.updateFirebaseLocale(refLang);
    }
}
