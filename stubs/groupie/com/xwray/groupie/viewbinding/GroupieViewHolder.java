// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie.viewbinding;

import androidx.viewbinding.ViewBinding;

/**
 * A row's view holder that keeps the row's view binding.
 */
public class GroupieViewHolder<T extends ViewBinding> extends com.xwray.groupie.GroupieViewHolder {
    public final T binding;

    public GroupieViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
