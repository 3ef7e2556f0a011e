/*
 * List entry whose only behaviour is reporting item type 0, so an adapter can choose how to render
 * it by that type.
 */
package com.garvavel.screens.card_details_sp;

import com.garvavel.models.ListItem;

public class SeparatorItem implements ListItem {
  @Override
  public int getItemType() {
    return 0;
  }
}
