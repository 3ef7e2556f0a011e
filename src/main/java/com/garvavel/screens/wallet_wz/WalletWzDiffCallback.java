/*
 * Tells DiffUtil how two snapshots of the wallet list differ. Rows count as the same item when
 * their SE devices share a seid. They count as unchanged when the devices are equal and either
 * both rows lack a card or both cards match on state, images, device name, pan, expiry and
 * causedBy.
 */
package com.garvavel.screens.wallet_wz;

import androidx.recyclerview.widget.DiffUtil;

import com.garvavel.models.CardModel;
import com.garvavel.models.WalletItem;

import java.util.List;

public class WalletWzDiffCallback extends DiffUtil.Callback {

    private List<WalletItem> oldList, newList;

    WalletWzDiffCallback(List<WalletItem> oldList, List<WalletItem> newList) {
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
    public boolean areItemsTheSame(int oldPos, int newPos) {
        // Identity rests on seid alone, so a row whose device changes in other details is rebound
        // in place rather than removed and inserted.
        return oldList.get(oldPos).getSeDevice().getSeid().equals(newList.get(newPos).getSeDevice().getSeid());
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        CardModel oldCard = oldList.get(oldPos).getCard();
        CardModel newCard = newList.get(newPos).getCard();
        // Device equality is a precondition for every card comparison below.
        boolean sameDevice = oldList.get(oldPos).getSeDevice().equals(newList.get(newPos).getSeDevice());

        if (sameDevice) {
            // If a card appears or disappears on an equal device, this falls through to false and
            // the row is redrawn.
            if (newCard != null && oldCard != null) {
                // To count as unchanged, the new card's background and device image URLs must be
                // non-null and equal to the old ones.
                return newCard.getState().equals(oldCard.getState())
                        && newCard.getBackgroundUrl() != null
                        && newCard.getBackgroundUrl().equals(oldCard.getBackgroundUrl())
                        && newCard.getDeviceImageUrl() != null
                        && newCard.getDeviceImageUrl().equals(oldCard.getDeviceImageUrl())
                        && newCard.getDeviceName().equals(oldCard.getDeviceName())
                        && newCard.getPan().equals(oldCard.getPan())
                        && newCard.getExpMonth() == oldCard.getExpMonth()
                        && newCard.getExpYear() == oldCard.getExpYear()
                        && newCard.getCausedBy().equals(oldCard.getCausedBy());
            } else if (newCard == null && oldCard == null) {
                return true;
            }
        }

        // A device that differs lands here whatever the cards hold.
        return false;
    }
}
