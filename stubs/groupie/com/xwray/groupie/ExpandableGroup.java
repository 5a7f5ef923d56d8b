// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A header group followed by child groups; the children's rows are shown only while expanded.
 */
public class ExpandableGroup implements Group, GroupDataObserver {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean expanded;
    /**
     * Only one observer is kept, and registering another replaces the last one; in Groupie, a
     * nested group such as ExpandableGroup keeps a list and tells every registered observer of
     * each change.
     */
    private GroupDataObserver observer;

    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        parent = expandableItem;
        expanded = isExpanded;
        parent.registerGroupDataObserver(this);
        if (expandableItem instanceof ExpandableItem) {
            ((ExpandableItem) expandableItem).setExpandableGroup(this);
        }
    }

    public void addAll(Collection<? extends Group> groups) {
        int start = getItemCount();
        int count = 0;
        for (Group group : groups) {
            group.registerGroupDataObserver(this);
            children.add(group);
            count += group.getItemCount();
        }
        if (expanded && count > 0 && observer != null) {
            observer.onItemRangeInserted(this, start, count);
        }
    }

    /** Shows the children when hidden, hides them when shown. */
    public void onToggleExpanded() {
        int start = parent.getItemCount();
        int count = childRowCount();
        expanded = !expanded;
        if (count == 0 || observer == null) return;
        if (expanded) {
            observer.onItemRangeInserted(this, start, count);
        } else {
            observer.onItemRangeRemoved(this, start, count);
        }
    }

    private int childRowCount() {
        int count = 0;
        for (Group child : children) count += child.getItemCount();
        return count;
    }

    /** First row of a direct part (header or child) within this group, or -1 if not shown. */
    private int offsetOf(Group part) {
        if (part == parent) return 0;
        if (!expanded) return -1;
        int offset = parent.getItemCount();
        for (Group child : children) {
            if (child == part) return offset;
            offset += child.getItemCount();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return parent.getItemCount() + (expanded ? childRowCount() : 0);
    }

    @Override
    public Item getItem(int position) {
        int parentCount = parent.getItemCount();
        if (position < parentCount) return parent.getItem(position);
        int index = position - parentCount;
        if (expanded) {
            for (Group child : children) {
                int size = child.getItemCount();
                if (index < size) return child.getItem(index);
                index -= size;
            }
        }
        throw new IndexOutOfBoundsException("No row " + position + " in a group of " + getItemCount());
    }

    @Override
    public int getPosition(Item item) {
        int position = parent.getPosition(item);
        if (position >= 0) return position;
        if (!expanded) return -1;
        int offset = parent.getItemCount();
        for (Group child : children) {
            position = child.getPosition(item);
            if (position >= 0) return offset + position;
            offset += child.getItemCount();
        }
        return -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
        if (this.observer == observer) this.observer = null;
    }

    @Override
    public void onItemChanged(Group group, int position, Object payload) {
        int offset = offsetOf(group);
        if (offset >= 0 && observer != null) observer.onItemChanged(this, offset + position, payload);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0 && observer != null) observer.onItemRangeInserted(this, offset + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0 && observer != null) observer.onItemRangeRemoved(this, offset + positionStart, itemCount);
    }
}
