/*
 * Presenter contract for a card eligibility screen: one call checks a card number and expiry, with
 * or without the logged-in user.
 */
package com.garvavel.screens.card_eligibility;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface EligibilityMvpPresenter <V extends EligibilityMvpView> extends MvpPresenter<V> {
    void checkCardEligibility(String pan, String expMonth, String expYear, boolean useLoggedInUser);
}
