// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A query over the objects of one class in a realm, or over the objects of a RealmList. Conditions
 * are joined with AND; a condition on a path through a list (e.g. "tracks.id") holds when any
 * object in that list matches.
 */
public class RealmQuery<E> {
    private final RealmStore store;
    private final List<E> list;
    private final Class<?> type;
    private final List<List<Field>> paths = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;
    private long limit = -1;

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.list = null;
        this.type = type;
    }

    RealmQuery(List<E> list, Class<?> type) {
        this.store = null;
        this.list = list;
        this.type = type;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        // An empty list of unknown class has nothing to match, so its conditions are not resolved.
        paths.add(type == null ? null : ModelInfo.of(type).path(fieldName));
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = ModelInfo.of(type).field(fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        // Any value is kept: a negative limit means no limit and zero gives no results, whereas
        // Realm throws IllegalArgumentException for a limit below 1.
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        // Unlike Realm, whose results update themselves after later commits, the list found here
        // stays fixed, though the objects in it are the stored ones.
        return new RealmResults<>(run());
    }

    /** Runs at once: the results are already loaded when this returns. */
    public RealmResults<E> findAllAsync() {
        // Realm instead returns results that are not loaded yet and fills them in later, and only
        // on a thread with a Looper.
        return findAll();
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        List<E> source;
        if (list != null) {
            source = new ArrayList<>(list);
        } else {
            source = (List<E>) store.rows(type);
        }
        List<E> found = new ArrayList<>();
        for (E object : source) {
            if (object != null && matches(object)) found.add(object);
        }
        if (sortField != null) {
            Comparator<E> byField = (a, b) -> compare(read(sortField, a), read(sortField, b));
            Collections.sort(found, sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return found;
    }

    private boolean matches(Object object) {
        for (int i = 0; i < paths.size(); i++) {
            if (!anyEquals(object, paths.get(i), 0, values.get(i))) return false;
        }
        return true;
    }

    private static boolean anyEquals(Object object, List<Field> path, int index, Object value) {
        Object current = read(path.get(index), object);
        if (index == path.size() - 1) {
            return same(current, value);
        }
        if (current instanceof RealmList) {
            for (Object element : (RealmList<?>) current) {
                if (element != null && anyEquals(element, path, index + 1, value)) return true;
            }
            return false;
        }
        return current != null && anyEquals(current, path, index + 1, value);
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean same(Object stored, Object value) {
        if (stored == null || value == null) return stored == value;
        if (stored instanceof Number && value instanceof Number) {
            if (isWhole((Number) stored) && isWhole((Number) value)) {
                return ((Number) stored).longValue() == ((Number) value).longValue();
            }
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return stored.equals(value);
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable) a).compareTo(b);
    }
}
