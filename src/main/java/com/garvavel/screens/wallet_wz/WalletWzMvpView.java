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

    void gotoVerifyCard(Parcelable device, String pan);

    void gotoAddCard(WalletItem device);

    /**
     * Card details arrive as separate Parcelables plus a pan hash rather than as one WalletItem.
     */
    void onShowCardDetails(Parcelable batInfo, Parcelable cardFeatures, Parcelable transactions, String panHash);

    void onCardStatusCheckStart();

    void onCardDeleteStart();

    void onCardStatusChangeStart(boolean isEnabled);

    void onUpdateDeviceListStart();

    /**
     * Devices and authorized cards arrive together as two separate lists.
     */
    void onDeviceListLoaded(List<WalletItem> deviceList, List<WalletItem> authorizedCardList);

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
