// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the store knows about one model class, read by reflection: the stored fields (every
 * instance field not marked @Ignore), the primary key, the no-argument constructor used to make
 * objects, and the constructor taking the class's own fields in declaration order (Kotlin's
 * primary constructor), used to fill the @Ignore fields from a row's stored values.
 */
final class ModelInfo {
    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final List<Field> fields = new ArrayList<>();
    final Field primaryKey;
    private final Map<String, Field> byName = new LinkedHashMap<>();
    private final List<Field> ignored = new ArrayList<>();
    private final List<Field> ownFields = new ArrayList<>();
    private final Constructor<?> noArg;
    private final Constructor<?> primary;

    static ModelInfo of(Class<?> type) {
        ModelInfo info = CACHE.get(type);
        if (info == null) {
            info = new ModelInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    static boolean isModel(Class<?> type) {
        return RealmModel.class.isAssignableFrom(type);
    }

    /** The element class of a RealmList field, e.g. Track for RealmList<Track>. */
    static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) return (Class<?>) arg;
            if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
        }
        return Object.class;
    }

    private ModelInfo(Class<?> type) {
        this.type = type;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Field key = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                if (c == type) ownFields.add(f);
                if (f.isAnnotationPresent(Ignore.class)) {
                    ignored.add(f);
                    continue;
                }
                fields.add(f);
                byName.put(f.getName(), f);
                if (f.isAnnotationPresent(PrimaryKey.class)) key = f;
            }
        }
        primaryKey = key;

        Constructor<?> none = null;
        Constructor<?> best = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (c.isSynthetic()) continue;
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 0) {
                none = c;
            } else if (params.length <= ownFields.size()
                    && (best == null || params.length > best.getParameterCount())
                    && matchesOwnFields(params)) {
                best = c;
            }
        }
        if (none != null) none.setAccessible(true);
        if (best != null) best.setAccessible(true);
        noArg = none;
        primary = best;
    }

    private boolean matchesOwnFields(Class<?>[] params) {
        for (int i = 0; i < params.length; i++) {
            if (params[i] != ownFields.get(i).getType()) return false;
        }
        return true;
    }

    Object newInstance() {
        if (noArg == null) {
            throw new IllegalStateException("Class " + type.getName() + " needs a constructor without arguments");
        }
        try {
            return noArg.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    Field field(String name) {
        Field f = byName.get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                    + type.getSimpleName() + "'.");
        }
        return f;
    }

    /** Resolves a field name or a link path such as "tracks.id" to the fields along it. */
    List<Field> path(String fieldPath) {
        List<Field> result = new ArrayList<>();
        ModelInfo current = this;
        String[] names = fieldPath.split("\\.");
        for (int i = 0; i < names.length; i++) {
            if (current == null) {
                throw new IllegalArgumentException("Invalid query: '" + names[i - 1] + "' in '" + fieldPath
                        + "' is not a link.");
            }
            Field f = current.field(names[i]);
            result.add(f);
            Class<?> next = RealmList.class.isAssignableFrom(f.getType()) ? elementType(f) : f.getType();
            current = isModel(next) ? of(next) : null;
        }
        return result;
    }

    Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives a stored object the @Ignore values a fresh object built from its stored values would
     * have: builds one through the primary constructor (whose body may query the realm) and copies
     * those fields over.
     */
    void refreshIgnored(Object object) {
        if (ignored.isEmpty() || primary == null) return;
        Object[] args = new Object[primary.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            args[i] = get(ownFields.get(i), object);
        }
        Object fresh;
        try {
            fresh = primary.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName() + " from " + Arrays.toString(args),
                    e.getCause() != null ? e.getCause() : e);
        }
        for (Field f : ignored) {
            set(f, object, get(f, fresh));
        }
    }
}
