/*
 * Presenter contract for the welcome screen: fetch card rules, then check authorization.
 */
package com.garvavel.screens.welcome;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface WelcomeMvpPresenter<V extends WelcomeMvpView> extends MvpPresenter<V> {

    void getCardRules();

    void checkIfUserAuthorized();


}
