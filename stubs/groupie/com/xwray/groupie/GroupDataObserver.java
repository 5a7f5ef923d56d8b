// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie;

/**
 * Hears a group's row changes; positions are relative to that group.
 */
public interface GroupDataObserver {

    /** A null payload asks for a full rebind of the row. */
    void onItemChanged(Group group, int position, Object payload);

    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);
}
