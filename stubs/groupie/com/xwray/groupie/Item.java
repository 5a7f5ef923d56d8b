// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie;

import android.view.View;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One adapter row. Its view type is its layout. notifyChanged reaches the group or adapter the
 * item was last added to.
 */
public abstract class Item implements Group {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final long id = NEXT_ID.incrementAndGet();
    private GroupDataObserver parentObserver;

    public long getId() {
        return id;
    }

    public abstract int getLayout();

    protected abstract GroupieViewHolder createViewHolder(View itemView);

    protected abstract void bindViewHolder(GroupieViewHolder viewHolder, int position, List<Object> payloads);

    public void notifyChanged() {
        notifyChanged(null);
    }

    public void notifyChanged(Object payload) {
        if (parentObserver != null) {
            parentObserver.onItemChanged(this, 0, payload);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) throw new IndexOutOfBoundsException("Item has one row, asked for " + position);
        return this;
    }

    @Override
    public int getPosition(Item item) {
        return item == this ? 0 : -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        parentObserver = observer;
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
        if (parentObserver == observer) parentObserver = null;
    }
}
