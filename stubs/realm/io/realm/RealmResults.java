// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The objects a query found, in result order; the objects are the stored ones. */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
