/*
 * Presenter contract for the Bluetooth personalization screen, bound to a view of type
 * PersonalizationBTMvpView, with input from network recovery, errors, retries, terms decisions and
 * deleting an existing card.
 */
package com.garvavel.screens.device_personalization;

import android.os.Parcelable;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface PersonalizationBTMvpPresenter<V extends PersonalizationBTMvpView> extends MvpPresenter<V> {

    void onNetworkConnectionRestored();

    void onTerminalError();

    void onRetryClicked(PersonalizationStage stage);

    /**
     * Terms acceptance is overloaded: callers pick the long or the Parcelable form by the argument
     * type.
     */
    void onTermsAccepted(long timestamp);

    void onTermsAccepted(Parcelable data);

    void onTermsDeclined();

    void onDeleteExistingCardPressed();

}
