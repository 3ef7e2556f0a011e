/*
 * Declares what the wallet screen's presenter offers its view: loading or refreshing the card
 * list, reacting to a card tap, and activating a device with a code.
 */
package com.garvavel.screens.wallet_sp;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface WalletSpMvpPresenter<V extends WalletSpMvpView> extends MvpPresenter<V> {

    void loadWallet();

    void updateCardsList();

    void onCardClicked(int position);

    void activateDevice(int position, String actCode);
}
