/*
 * Passes the terms address and the user's decision from the card terms screen back to its view.
 * setUp stores the address and pushes it to the view only if one is attached. Accept and decline
 * forward straight to the view, and declining always passes delete as true.
 */
package com.garvavel.screens.card_terms;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class CardTermsPresenter<V extends CardTermsMvpView> extends BasePresenter<V>
        implements CardTermsMvpPresenter<V> {

    private String termsUrl;

    @Inject
    public CardTermsPresenter(CompositeSubscription compSub,
                              FirebaseController fbController,
                              DeviceMgmtController dmController,
                              TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void setUp(String termsUrl) {
        this.termsUrl = termsUrl;

        if (isViewAttached()) {
            getMvpView().onTermsRetrieved(this.termsUrl);
        }
    }

    @Override
    public void acceptTerms() {
        // Unlike setUp, these calls do not check for an attached view, so they expect one to be
        // present.
        getMvpView().onTermsAccepted();
    }

    @Override
    public void declineTerms() {
        getMvpView().onTermsDeclined(true);
    }

}
