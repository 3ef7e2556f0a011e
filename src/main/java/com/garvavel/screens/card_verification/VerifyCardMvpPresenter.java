/*
 * Presenter contract for card verification: setUp takes the extras and a provider name, and
 * validateCard submits an entered code.
 */
package com.garvavel.screens.card_verification;

import android.os.Parcelable;

import com.garvavel.screens.base.MvpPresenter;

public interface VerifyCardMvpPresenter<V extends VerifyCardMvpView> extends MvpPresenter<V> {

    void setUp(Parcelable[] params, String provider);

    void validateCard(String code);
}
