/*
 * Screen callbacks for NFC personalization: three NFC prompt states and a timer sit beside the
 * same step-by-step start, finish and fail callbacks as the Bluetooth view, with cancellation
 * added.
 */
package com.garvavel.screens.device_personalization;

import android.os.Parcelable;

import com.garvavel.screens.base.MvpView;

public interface PersonalizationNfcMvpView extends MvpView {

    void setNfcPromptState();

    void setNfcConnectedState();

    void setNfcRemoveState();

    void startNfcTimer();

    void stopNfcTimer();

    void onCancelStart();

    void onCancelFinish();

    void onSeDeviceConnectionStart();

    void onSeDeviceConnectionFail(int attemptsLeft, PersonalizationStage stage);

    void onSeDeviceConnectionFinish();

    void onSeDeviceInitStart();

    /**
     * Unlike the Bluetooth view, initialization finishes with the card terms URL as a
     * String.
     */
    void onSeDeviceInitFinish(String termsUrl);

    void onSeDeviceInitFail();

    void onExistingCardFound();

    void onFactoryResetRequired();

    void onCreateCardStart();

    void onCreateCardFinish();

    void onCreateCardFail();

    void onCardIneligible();

    void onCardProvisionStart();

    /**
     * The extra flag tells the view whether a retry may be offered, which the Bluetooth version of
     * this callback does not carry.
     */
    void onCardProvisionFail(String error, boolean retryAvailable);

    void onPersonalizationFinish(Parcelable card, boolean needVerification, String provider);

    void onCardDeclined();

    void onError(String errorString, PersonalizationStage stage);

}
