// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list field of a model: links to other objects or plain values. Lists held by stored objects
 * are stored with them when a transaction is committed.
 */
public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    /** Element class, known for lists the store made; otherwise taken from the first element. */
    Class<?> elementClass;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        items.add(index, element);
        modCount++;
    }

    @Override
    public E remove(int index) {
        modCount++;
        return items.remove(index);
    }

    /** The first element; IndexOutOfBoundsException when the list is empty. */
    public E first() {
        if (items.isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return items.get(0);
    }

    /** A query over the objects in this list. */
    public RealmQuery<E> where() {
        Class<?> type = elementClass;
        if (type == null && !items.isEmpty() && items.get(0) != null) type = items.get(0).getClass();
        return new RealmQuery<>(this, type);
    }
}
