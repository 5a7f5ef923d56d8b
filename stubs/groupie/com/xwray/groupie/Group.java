// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie;

/**
 * A run of adapter rows: a single item counts as one row, a group as the rows it shows.
 */
public interface Group {

    int getItemCount();

    Item getItem(int position);

    /** Row of the item inside this group, or -1 when the group does not show it. */
    int getPosition(Item item);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}
