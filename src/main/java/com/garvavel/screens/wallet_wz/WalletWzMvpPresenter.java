package com.garvavel.screens.wallet_wz;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

/**
 * Presenter contract for the wallet screen, bound to the activity scope; it works against any view
 * type that implements WalletWzMvpView.
 */
@ActivityScope
public interface WalletWzMvpPresenter<V extends WalletWzMvpView> extends MvpPresenter<V> {

    void loadWallet();

    void updateWallet();

    /**
     * devicePos indexes the device list, while the card methods below take subDevicePos, an index
     * within the selected device.
     */
    void deviceDeleteClicked(int devicePos);

    /**
     * Takes both indexes, so one call picks a device and a sub-device together.
     */
    void deviceSelected(int devicePos, int subDevicePos);

    void cardDetailsClicked(int subDevicePos);

    void checkCard(int subDevicePos);

    void switchCardState(int subDevicePos, boolean cardEnabled);

    void deleteCard(int subDevicePos);

    void deviceInfoModeSwitched(int newMode, int subDevicePos);

    void verifyCard(int subDevicePos);

    void replaceCard(int subDevicePos);

    void addCardClicked(int devicePos);
}
