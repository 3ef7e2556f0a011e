/*
 * Receives the wallet presenter's results. A list update opens with a start call and ends with
 * either the previous and new lists or a failure message. A code-protected card opens a
 * verification input, whose outcome comes back as invalid, started, or an item refresh that may
 * lead to navigation.
 */
package com.garvavel.screens.wallet_sp;

import android.os.Parcelable;

import com.garvavel.models.CardModel;
import com.garvavel.screens.base.MvpView;

import java.util.List;

public interface WalletSpMvpView extends MvpView {

    void onCardsLoadFail(String errorMessage);

    void onUpdateCardListStart();

    void onCardListLoaded(List<CardModel> oldCards, List<CardModel> newCards);

    void showDeviceVerificationCodeInput(int position);

    void navigateToCardVerification(Parcelable card, String provider);

    void onDeviceVerificationStart();

    void onDeviceVerificationCodeInvalid(int position, boolean attemptsExceeded);

    void refreshWalletItem(int position);

    void onAuthFail(String message);

    void onShowCardDetails(Parcelable card, Parcelable cardInfo, boolean showTransactions);

    void showWhatsNew();
}
