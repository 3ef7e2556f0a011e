package com.garvavel.models;

/**
 * A row of a mixed list; the type is the adapter's view type.
 */
public interface ListItem {
    int getItemType();
}
