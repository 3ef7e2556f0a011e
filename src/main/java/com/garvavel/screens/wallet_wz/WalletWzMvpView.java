package com.garvavel.screens.wallet_wz;

import android.os.Parcelable;

import com.garvavel.models.WalletItem;
import com.garvavel.screens.base.MvpView;

import java.util.List;

/**
 * Callbacks the wallet presenter drives. The paired Start methods let the view show progress
 * before the matching result callback arrives.
 */
public interface WalletWzMvpView extends MvpView {

    void onAuthFail(String message);

    void gotoVerifyCard(Parcelable card, String provider);

    void gotoAddCard(WalletItem item);

    /**
     * Card details arrive as separate Parcelables plus the provider rather than as one WalletItem.
     */
    void onShowCardDetails(Parcelable card, Parcelable cardInfo, Parcelable device, String provider);

    void onCardStatusCheckStart();

    void onCardDeleteStart();

    void onCardStatusChangeStart(boolean suspend);

    void onUpdateDeviceListStart();

    /**
     * The list shown so far and the new one arrive together, for the view to tell them apart.
     */
    void onDeviceListLoaded(List<WalletItem> oldItems, List<WalletItem> newItems);

    void onDeviceDeleted(int devicePos);

    void onDeviceDeleteStart();

    void onDevicesLoadFail(String msg);

    void updateDeviceView(int devicePos);

    void showCardInfo(WalletItem item);

    void showTransactions(WalletItem item);

    void showCardFeatures(WalletItem item);

    void updateCardStatus(WalletItem item);

    void showCardVerification(WalletItem item);

    void resetWalletView();

    void showWhatsNew();

    void updateCurrentDeviceView();

    void showNoCard();
}
