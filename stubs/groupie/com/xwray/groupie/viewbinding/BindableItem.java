// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie.viewbinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.xwray.groupie.Item;

import java.util.List;

/**
 * An item whose row is bound through a view binding made from the inflated layout.
 */
public abstract class BindableItem<T extends ViewBinding> extends Item {

    public abstract void bind(T viewBinding, int position);

    /** Payloads come from notifyChanged(payload); the default ignores them and binds in full. */
    public void bind(T viewBinding, int position, List<Object> payloads) {
        bind(viewBinding, position);
    }

    public abstract T initializeViewBinding(View view);

    @Override
    protected GroupieViewHolder<T> createViewHolder(View itemView) {
        return new GroupieViewHolder<>(initializeViewBinding(itemView));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindViewHolder(com.xwray.groupie.GroupieViewHolder viewHolder, int position, List<Object> payloads) {
        bind(((GroupieViewHolder<T>) viewHolder).binding, position, payloads);
    }
}
