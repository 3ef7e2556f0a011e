/*
 * Callbacks a presenter drives on the Bluetooth personalization screen, grouped into start, finish
 * and fail calls for reader connection, device connection, device initialization, card creation
 * and provisioning, plus terminal outcomes.
 */
package com.garvavel.screens.device_personalization;

import android.os.Parcelable;

import com.garvavel.screens.base.MvpView;

public interface PersonalizationBTMvpView extends MvpView {

    void onReaderConnectionStart();

    void onReaderNameGet(String readerName);

    void onReaderConnectionFinish();

    void onReaderConnectionFail(PersonalizationStage stage);

    void onSeDeviceConnectionStart();

    /**
     * Besides the stage, this failure takes the number of attempts left, which no other failure
     * callback here carries.
     */
    void onSeDeviceConnectionFail(int attemptsLeft, PersonalizationStage stage);

    void onSeDeviceConnectionFinish();

    void onSeDeviceInitStart();

    void onSeDeviceInitFinish();

    void onSeDeviceInitFail();

    void onExistingCardFound();

    void onFactoryResetRequired();

    void onCreateCardStart();

    void onCreateCardFinish(String termsUrl);

    void onCreateCardFail();

    void onCardIneligible();

    void onCardProvisionStart();

    void onCardProvisionFail(String error);

    void onPersonalizationFinish(Parcelable card, boolean needVerification, String provider);

    void onCardDeclined();

    /**
     * The stage is of the same type that the presenter's onRetryClicked accepts.
     */
    void onError(String errorString, PersonalizationStage stage);
}
