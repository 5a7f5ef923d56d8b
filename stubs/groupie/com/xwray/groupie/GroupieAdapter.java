// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over its groups' rows laid end to end. The view type of a row is its
 * item's layout, and changes inside the groups reach the adapter's notify calls.
 */
public class GroupieAdapter extends RecyclerView.Adapter<GroupieViewHolder> implements GroupDataObserver {
    /**
     * getItemId is not overridden here, so every row reports RecyclerView.NO_ID; Groupie's adapter
     * returns the row item's getId(), which is what stable ids rely on.
     */
    private final List<Group> groups = new ArrayList<>();
    // The last item seen for each layout, so onCreateViewHolder knows whom to ask for a holder.
    private final Map<Integer, Item> itemsByLayout = new HashMap<>();

    /**
     * A null group fails here with a NullPointerException from registerGroupDataObserver;
     * Groupie's add checks for null first and throws IllegalArgumentException.
     */
    public void add(Group group) {
        int start = getItemCount();
        group.registerGroupDataObserver(this);
        groups.add(group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    public void addAll(Collection<? extends Group> newGroups) {
        int start = getItemCount();
        int count = 0;
        for (Group group : newGroups) {
            group.registerGroupDataObserver(this);
            groups.add(group);
            count += group.getItemCount();
        }
        notifyItemRangeInserted(start, count);
    }

    public void clear() {
        int count = getItemCount();
        for (Group group : groups) group.unregisterGroupDataObserver(this);
        groups.clear();
        notifyItemRangeRemoved(0, count);
    }

    /** Adapter position of the item's row, or -1 when no group shows it. */
    public int getAdapterPosition(Item item) {
        int offset = 0;
        for (Group group : groups) {
            int position = group.getPosition(item);
            if (position >= 0) return offset + position;
            offset += group.getItemCount();
        }
        return -1;
    }

    private Item getItem(int position) {
        int index = position;
        for (Group group : groups) {
            int size = group.getItemCount();
            if (index < size) return group.getItem(index);
            index -= size;
        }
        throw new IndexOutOfBoundsException("No row " + position + " of " + getItemCount());
    }

    private int offsetOf(Group group) {
        int offset = 0;
        for (Group g : groups) {
            if (g == group) return offset;
            offset += g.getItemCount();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) count += group.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        itemsByLayout.put(item.getLayout(), item);
        return item.getLayout();
    }

    @Override
    public GroupieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return itemsByLayout.get(viewType).createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupieViewHolder holder, int position) {
        getItem(position).bindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(GroupieViewHolder holder, int position, List<Object> payloads) {
        getItem(position).bindViewHolder(holder, position, payloads);
    }

    @Override
    public void onItemChanged(Group group, int position, Object payload) {
        int offset = offsetOf(group);
        if (offset >= 0) notifyItemChanged(offset + position, payload);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0) notifyItemRangeInserted(offset + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0) notifyItemRangeRemoved(offset + positionStart, itemCount);
    }
}
