/*
 * Presenter base that holds a view reference from onAttach until onDetach and collects Rx
 * subscriptions in one CompositeSubscription. Subclasses register work with subscribe, check
 * isViewAttached before touching the view, and report failures through showError. setActive and
 * sync do nothing here.
 */
package com.garvavel.screens.base;

import com.garvavel.utils.JsonUtils;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NonSyncPresenter<V extends MvpView> implements MvpPresenter<V> {
    private V mvpView;
    private final CompositeSubscription compSub;

    @Inject
    public NonSyncPresenter(CompositeSubscription compSub) {
        this.compSub = compSub;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void setActive(boolean isActive) {

    }

    @Override
    public void onDetach() {
        // clear unsubscribes every entry but leaves the composite usable, so the presenter can
        // attach again and add new subscriptions.
        compSub.clear();
        mvpView = null;
    }

    protected boolean isViewAttached() {
        return mvpView != null;
    }

    protected V getMvpView() {
        return mvpView;
    }

    protected void showError(String error){
        showError(error,null);
    }

    /**
     * Errors that arrive after onDetach are dropped; otherwise the raw error text is passed
     * through JsonUtils.getErrorDetails before it reaches the view.
     */
    protected void showError(String error, String errorDescription){
        if(isViewAttached()){
            getMvpView().onError(JsonUtils.getErrorDetails(error),errorDescription);
        }
    }

    @Override
    public void sync() {

    }

    protected CompositeSubscription getCompositeSubscription(){
        return compSub;
    }

    protected void subscribe(Subscription subscription){
        compSub.add(subscription);
    }

}
