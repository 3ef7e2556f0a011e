/*
 * Bundles a secure-element device with an optional card and transaction list so the set can be
 * handed between Android components as a Parcelable. Only the device and the card go through the
 * parcel, in that order. The transaction list is never written, so an unparcelled item has null
 * transactions until setTransactions is called again.
 */
package com.garvavel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvavel.controllers.dm.models.SeDevice;

import java.util.List;

public class WalletItem implements Parcelable {

    private SeDevice seDevice;
    private CardModel card;
    /**
     * Not written by writeToParcel, so it is lost whenever the item crosses a parcel boundary.
     */
    private List<TransactionModel> transactions;

    public WalletItem(SeDevice seDevice) {
        this.seDevice = seDevice;
    }

    public WalletItem(SeDevice seDevice, CardModel card) {
        this.seDevice = seDevice;
        this.card = card;
    }

    public WalletItem(SeDevice seDevice, CardModel card, List<TransactionModel> transactions) {
        this.seDevice = seDevice;
        this.card = card;
        this.transactions = transactions;
    }

    /**
     * Reads device then card, matching the write order in writeToParcel; changing one order
     * without the other would read each value into the wrong field.
     */
    protected WalletItem(Parcel in) {
        seDevice = in.readParcelable(SeDevice.class.getClassLoader());
        card = in.readParcelable(CardModel.class.getClassLoader());
    }

    public SeDevice getSeDevice() {
        return seDevice;
    }

    public void setSeDevice(SeDevice seDevice) {
        this.seDevice = seDevice;
    }

    public CardModel getCard() {
        return card;
    }

    public void setCard(CardModel card) {
        this.card = card;
    }

    public List<TransactionModel> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<TransactionModel> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(seDevice, 0);
        dest.writeParcelable(card, 0);
    }

    public static final Creator<WalletItem> CREATOR = new Creator<WalletItem>() {
        @Override
        public WalletItem createFromParcel(Parcel in) {
            return new WalletItem(in);
        }

        @Override
        public WalletItem[] newArray(int size) {
            return new WalletItem[size];
        }
    };
}
