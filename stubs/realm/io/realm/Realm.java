// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.Collection;
import java.util.Collections;

/**
 * An open realm. Every instance of one configuration shares the same data (see RealmStore), on
 * any thread. Writes happen between beginTransaction and commitTransaction, which writes the realm
 * file; one thread writes at a time.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Remembers the app (its files folder and assets) and sets the default configuration "default.realm". */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        Context context;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
            context = applicationContext;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(RealmStore.open(context, configuration));
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Deletes the realm file of this configuration; the next open starts again (from the asset, if any). */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        Context context;
        synchronized (Realm.class) {
            context = applicationContext;
        }
        return RealmStore.delete(context, configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return store.create(clazz, null, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, primaryKeyValue, true);
    }

    public void insertOrUpdate(RealmModel object) {
        store.insertOrUpdate(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.insertOrUpdate(objects);
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    /**
     * Runs the transaction on the calling thread and commits it. If it throws, the file is not
     * written (changes already made to objects stay in memory) and the exception is passed on.
     */
    public void executeTransactionAsync(Transaction transaction) {
        store.beginTransaction();
        boolean done = false;
        try {
            transaction.execute(this);
            done = true;
        } finally {
            if (done) {
                store.commitTransaction();
            } else {
                store.cancelTransaction();
            }
        }
    }

    /** As above, then onSuccess once the transaction is committed, or onError with what it threw. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            executeTransactionAsync(transaction);
        } catch (RuntimeException e) {
            onError.onError(e);
            return;
        }
        onSuccess.onSuccess();
    }

    @Override
    public void close() {
    }
}
