/*
 * Compares two CardModel lists for RecyclerView's DiffUtil. Items are matched by id, and a matched
 * pair counts as unchanged only when state, both image URLs, device name, PAN, expiry, cause and
 * activation code all agree.
 */
package com.garvavel.screens.wallet_sp;

import androidx.recyclerview.widget.DiffUtil;

import com.garvavel.models.CardModel;

import java.util.List;
import java.util.Objects;

public class WalletSpDiffCallback extends DiffUtil.Callback {

    private List<CardModel> oldList;
    private List<CardModel> newList;

    /**
     * Both lists are kept by reference, so they must not change while DiffUtil is calculating.
     */
    WalletSpDiffCallback(List<CardModel> oldList, List<CardModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on the id alone, so a card whose id stays the same but whose other fields
        // differ is reported as changed, not as removed and re-added.
        return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CardModel oldCard = oldList.get(oldItemPosition);
        CardModel newCard = newList.get(newItemPosition);

        // Objects.equals counts two nulls as equal, while expiry month and year are compared with
        // ==.
        return Objects.equals(oldCard.getState(), newCard.getState())
                && Objects.equals(oldCard.getBackgroundUrl(), newCard.getBackgroundUrl())
                && Objects.equals(oldCard.getDeviceImageUrl(), newCard.getDeviceImageUrl())
                && Objects.equals(oldCard.getDeviceName(), newCard.getDeviceName())
                && Objects.equals(oldCard.getPan(), newCard.getPan())
                && oldCard.getExpMonth() == newCard.getExpMonth()
                && oldCard.getExpYear() == newCard.getExpYear()
                && Objects.equals(oldCard.getCausedBy(), newCard.getCausedBy())
                && Objects.equals(oldCard.getActCode(), newCard.getActCode());
    }
}
