// Stand-in for Realm (io.realm.Realm), whose native library and bytecode transformer can't run here:
// an in-memory object store per Realm file (app files dir + file name), with queries, upserts by
// primary key and write transactions. Objects a query returns are the stored instances.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static File directory;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final Thread thread = Thread.currentThread();

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File directory() {
        if (directory == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return directory;
    }

    public static synchronized Realm getDefaultInstance() {
        directory();
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.path);
        if (store != null && store.schemaVersion != configuration.schemaVersion) {
            if (!configuration.deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("Migration is required: schema version " + store.schemaVersion
                        + " -> " + configuration.schemaVersion);
            }
            store = null;
        }
        if (store == null) {
            store = new RealmStore(configuration.schemaVersion);
            STORES.put(configuration.path, store);
        }
        return new Realm(store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> modelClass) {
        checkThread();
        return new RealmQuery<>(store, modelClass);
    }

    /** Runs the transaction and commits it; if it throws, every change it made is undone. */
    public void executeTransaction(Transaction transaction) {
        checkThread();
        store.beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (store.isInTransaction()) {
                store.cancelTransaction();
            }
            throw e;
        }
        store.commitTransaction();
    }

    /** Stores a copy of the object, or writes it over the stored row with its primary key; returns the stored one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.upsert(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store.upsert(object));
        }
        return stored;
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store.upsert(object);
        }
    }

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }
}
