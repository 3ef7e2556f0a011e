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
     * devicePos, like the position that the card methods below take, indexes the device list.
     */
    void deviceDeleteClicked(int devicePos);

    /**
     * Takes the device and the info mode, so one call picks a device and what it shows.
     */
    void deviceSelected(int devicePos, int mode);

    void cardDetailsClicked(int position);

    void checkCard(int position);

    void switchCardState(int position, boolean suspend);

    void deleteCard(int position);

    void deviceInfoModeSwitched(int newMode, int position);

    void verifyCard(int position);

    void replaceCard(int position);

    void addCardClicked(int devicePos);
}
