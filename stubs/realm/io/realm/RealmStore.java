// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one realm file, shared by every Realm instance of that configuration on every
 * thread. Objects are kept in memory, one object per row, so a query hands back the same object
 * for the same row. A committed transaction writes the whole realm to the file.
 *
 * File format (UTF-8 JSON, written with Gson):
 * {"schemaVersion":1,"tables":{"<model class name>":[{row},...],...}}
 * A row holds the stored fields by name. A link to an object whose class has a @PrimaryKey is
 * written as that key; a link to an object without one is written inline as a nested row. Lists
 * are arrays of the same. Dates are "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in UTC. Objects written inline
 * are not also listed in their own table.
 */
final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final RealmConfiguration configuration;
    private final Context context;
    private final File file;
    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<>());
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Whether rows were created or inserted since the last commit. */
    private boolean rowsWritten;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private boolean loaded;

    private static final class Table {
        final ModelInfo info;
        final List<Object> rows = new ArrayList<>();
        final Map<Object, Object> byKey = new HashMap<>();

        Table(ModelInfo info) {
            this.info = info;
        }
    }

    private RealmStore(Context context, RealmConfiguration configuration, File file) {
        this.context = context;
        this.configuration = configuration;
        this.file = file;
    }

    private static File fileOf(Context context, RealmConfiguration configuration) {
        return new File(context.getFilesDir(), configuration.name);
    }

    static RealmStore open(Context context, RealmConfiguration configuration) {
        File file = fileOf(context, configuration);
        RealmStore store;
        synchronized (OPEN) {
            store = OPEN.get(file.getAbsolutePath());
            if (store == null) {
                store = new RealmStore(context, configuration, file);
                OPEN.put(file.getAbsolutePath(), store);
            }
        }
        store.ensureLoaded();
        return store;
    }

    static boolean delete(Context context, RealmConfiguration configuration) {
        File file = fileOf(context, configuration);
        // Open instances are not checked, unlike Realm.deleteRealm, which throws
        // IllegalStateException while an instance of the file is open; Realm objects that already
        // hold this store keep using it.
        synchronized (OPEN) {
            OPEN.remove(file.getAbsolutePath());
        }
        return !file.exists() || file.delete();
    }

    // ---- transactions ----

    void beginTransaction() {
        // The lock is reentrant, so a second beginTransaction on the same thread goes through and
        // needs its own commit or cancel, whereas Realm throws IllegalStateException when the
        // realm is already in a write transaction.
        writeLock.lock();
    }

    void commitTransaction() {
        try {
            // @Ignore fields are worked out when an object is built (the models query Realm in their
            // constructors): rows written in this transaction may link to others written after them.
            // Read-only transactions (several adapters query inside one) have nothing to refresh.
            synchronized (this) {
                if (rowsWritten) {
                    for (Table t : tables.values()) for (Object o : new ArrayList<>(t.rows)) t.info.refreshIgnored(o);
                    rowsWritten = false;
                }
            }
            save();
        } finally {
            writeLock.unlock();
        }
    }

    /** Ends a transaction without writing the file. */
    void cancelTransaction() {
        // Unlike Realm's cancelTransaction, nothing done in the transaction is rolled back: rows
        // created or copied in stay in the tables, and the next commit writes them to the file.
        writeLock.unlock();
    }

    // ---- rows ----

    private Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(ModelInfo.of(type));
            tables.put(type, table);
        }
        return table;
    }

    private static Object key(Object value) {
        return value instanceof Number ? (Object) ((Number) value).longValue() : value;
    }

    private void add(Object object) {
        Table table = table(object.getClass());
        table.rows.add(object);
        if (table.info.primaryKey != null) {
            table.byKey.put(key(table.info.get(table.info.primaryKey, object)), object);
        }
        managed.add(object);
    }

    synchronized List<Object> rows(Class<?> type) {
        Table table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.rows);
    }

    /**
     * Neither this nor insertOrUpdate checks that a transaction is open, whereas Realm throws
     * IllegalStateException for writes outside one. An existing row with the same key is not
     * checked for either, where Realm throws RealmPrimaryKeyConstraintException; here the old row
     * stays in the table and the new one takes its place in byKey.
     */
    synchronized <E> E create(Class<E> type, Object primaryKeyValue, boolean withKey) {
        rowsWritten = true;
        ModelInfo info = ModelInfo.of(type);
        Object object = info.newInstance();
        if (withKey) {
            ModelInfo.set(info.primaryKey, object, toFieldType(primaryKeyValue, info.primaryKey.getType()));
        }
        add(object);
        return type.cast(object);
    }

    synchronized void insertOrUpdate(Collection<? extends RealmModel> objects) {
        rowsWritten = true;
        Map<Object, Object> copied = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            copyIn(object, copied);
        }
    }

    /**
     * Returns the stored object for the given one: itself when it is stored already, else the row
     * with the same primary key (updated with its values) or a new row holding its values.
     */
    private Object copyIn(Object source, Map<Object, Object> copied) {
        if (managed.contains(source)) return source;
        Object done = copied.get(source);
        if (done != null) return done;
        ModelInfo info = ModelInfo.of(source.getClass());
        Object target = null;
        if (info.primaryKey != null) {
            target = table(info.type).byKey.get(key(info.get(info.primaryKey, source)));
        }
        if (target == null) {
            target = info.newInstance();
            if (info.primaryKey != null) {
                ModelInfo.set(info.primaryKey, target, info.get(info.primaryKey, source));
            }
            add(target);
        }
        copied.put(source, target);
        for (Field f : info.fields) {
            Object value = info.get(f, source);
            if (value instanceof RealmModel) {
                value = copyIn(value, copied);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                list.elementClass = ModelInfo.elementType(f);
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? copyIn(element, copied) : element);
                }
                value = list;
            }
            ModelInfo.set(f, target, value);
        }
        info.refreshIgnored(target);
        return target;
    }

    private static Object toFieldType(Object value, Class<?> type) {
        if (!(value instanceof Number)) return value;
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        return value;
    }

    // ---- loading ----

    private synchronized void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        try {
            if (!file.exists() && configuration.assetFile != null) {
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                // The asset must be in this class's JSON format, since it is read by the same code
                // as the realm file; a file written by Realm itself, in its binary format, cannot
                // be opened here.
                try (InputStream in = context.getAssets().open(configuration.assetFile)) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                    read(gson.fromJson(reader, JsonObject.class));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open realm file " + file, e);
        }
    }

    /**
     * Loads in passes, because model constructors may query this realm: first every top-level row
     * is made (empty objects, keys set), then fields and links are filled, and last the @Ignore
     * fields are rebuilt from the stored values.
     */
    private void read(JsonObject root) {
        // The stored schemaVersion is never read and configuration.migration is never called,
        // unlike Realm, which calls the migration when the configured schemaVersion is newer than
        // the file's.
        if (root == null) return;
        JsonObject tablesJson = root.getAsJsonObject("tables");
        List<Object> objects = new ArrayList<>();
        List<JsonObject> rowsJson = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : tablesJson.entrySet()) {
            Class<?> type;
            try {
                type = Class.forName(entry.getKey(), false, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No model class " + entry.getKey(), e);
            }
            ModelInfo info = ModelInfo.of(type);
            table(type);
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                Object object = info.newInstance();
                if (info.primaryKey != null) {
                    ModelInfo.set(info.primaryKey, object,
                            decode(row.get(info.primaryKey.getName()), info.primaryKey.getType(), null));
                }
                add(object);
                objects.add(object);
                rowsJson.add(row);
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            fill(objects.get(i), rowsJson.get(i));
        }
        for (Table table : new ArrayList<>(tables.values())) {
            for (Object object : new ArrayList<>(table.rows)) {
                table.info.refreshIgnored(object);
            }
        }
    }

    private void fill(Object object, JsonObject row) {
        ModelInfo info = ModelInfo.of(object.getClass());
        for (Field f : info.fields) {
            if (!row.has(f.getName())) continue;
            Object value = decode(row.get(f.getName()), f.getType(), f);
            if (value == null && f.getType().isPrimitive()) continue;
            ModelInfo.set(f, object, value);
        }
    }

    private Object decode(JsonElement json, Class<?> type, Field field) {
        if (json == null || json.isJsonNull()) return null;
        if (type == int.class || type == Integer.class) return json.getAsInt();
        if (type == long.class || type == Long.class) return json.getAsLong();
        if (type == short.class || type == Short.class) return json.getAsShort();
        if (type == byte.class || type == Byte.class) return json.getAsByte();
        if (type == double.class || type == Double.class) return json.getAsDouble();
        if (type == float.class || type == Float.class) return json.getAsFloat();
        if (type == boolean.class || type == Boolean.class) return json.getAsBoolean();
        if (type == String.class) return json.getAsString();
        if (type == Date.class) {
            try {
                return dateFormat().parse(json.getAsString());
            } catch (ParseException e) {
                throw new IllegalStateException("Bad date " + json, e);
            }
        }
        if (RealmList.class.isAssignableFrom(type)) {
            Class<?> elementType = ModelInfo.elementType(field);
            RealmList<Object> list = new RealmList<>();
            list.elementClass = elementType;
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(decode(element, elementType, null));
            }
            return list;
        }
        if (ModelInfo.isModel(type)) {
            ModelInfo info = ModelInfo.of(type);
            if (info.primaryKey != null) {
                Object keyValue = decode(json, info.primaryKey.getType(), null);
                return table(type).byKey.get(key(keyValue));
            }
            Object object = info.newInstance();
            add(object);
            fill(object, json.getAsJsonObject());
            return object;
        }
        return gson.fromJson(json, type);
    }

    // ---- saving ----

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private synchronized void save() {
        // Objects without a primary key that some row links to are written inside that row.
        Set<Object> inline = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Table table : tables.values()) {
            for (Object row : table.rows) {
                for (Field f : table.info.fields) {
                    Object value = table.info.get(f, row);
                    if (value instanceof RealmList) {
                        for (Object element : (RealmList<?>) value) markInline(element, inline);
                    } else {
                        markInline(value, inline);
                    }
                }
            }
        }
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp);
             Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
            writer.write("{\"schemaVersion\":" + configuration.schemaVersion + ",\"tables\":{");
            boolean firstTable = true;
            for (Table table : tables.values()) {
                if (!firstTable) writer.write(",");
                firstTable = false;
                writer.write("\n" + gson.toJson(table.info.type.getName()) + ":[");
                boolean firstRow = true;
                for (Object row : table.rows) {
                    if (inline.contains(row)) continue;
                    writer.write(firstRow ? "\n" : ",\n");
                    firstRow = false;
                    writer.write(gson.toJson(encodeRow(row)));
                }
                writer.write("]");
            }
            writer.write("\n}}\n");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write realm file " + file, e);
        }
        try {
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write realm file " + file, e);
        }
    }

    private static void markInline(Object value, Set<Object> inline) {
        if (value instanceof RealmModel && ModelInfo.of(value.getClass()).primaryKey == null) {
            inline.add(value);
        }
    }

    private JsonObject encodeRow(Object object) {
        ModelInfo info = ModelInfo.of(object.getClass());
        JsonObject row = new JsonObject();
        for (Field f : info.fields) {
            row.add(f.getName(), encode(info.get(f, object)));
        }
        return row;
    }

    private JsonElement encode(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Date) return new JsonPrimitive(dateFormat().format((Date) value));
        if (value instanceof RealmList) {
            JsonArray array = new JsonArray();
            for (Object element : (RealmList<?>) value) array.add(encode(element));
            return array;
        }
        if (value instanceof RealmModel) {
            ModelInfo info = ModelInfo.of(value.getClass());
            if (info.primaryKey != null) return encode(info.get(info.primaryKey, value));
            return encodeRow(value);
        }
        return gson.toJsonTree(value);
    }
}
