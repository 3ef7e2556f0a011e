/*
 * List entry whose type 0 selects the separator row layout.
 */
package com.garvavel.screens.wallet_wz;

import com.garvavel.models.ListItem;

public class SeparatorItem implements ListItem {
    @Override
    public int getItemType() {
        return 0;
    }
}
