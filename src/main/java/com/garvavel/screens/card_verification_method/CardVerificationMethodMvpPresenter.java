/*
 * Presenter contract for the method-choice screen: setUp receives the card and provider,
 * retrieveVerificationList loads the choices, and startCardVerification acts on the one picked.
 */
package com.garvavel.screens.card_verification_method;

import android.os.Parcelable;

import com.garvavel.models.CardVerificationMethod;
import com.garvavel.screens.base.MvpPresenter;

public interface CardVerificationMethodMvpPresenter<V extends CardVerificationMethodMvpView> extends MvpPresenter<V> {

    void setUp(Parcelable card, String provider);

    void retrieveVerificationList();

    void startCardVerification(CardVerificationMethod method);
}
