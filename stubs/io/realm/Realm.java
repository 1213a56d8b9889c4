// Stand-in for Realm Java's io.realm.Realm (its Android build loads native code the JVM lacks): a small
// in-memory store per configuration name, with transactions, primary keys, queries and the key check.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps each configuration's objects in a static in-memory map keyed by file name, so nothing is
 * written to disk or survives the process, unlike Realm, which persists to its file; a write
 * transaction copies the tables, edits the copy and swaps it in on commit.
 */
public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context applicationContext;

    private final RealmConfiguration configuration;
    private final Store store;
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> working;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    static final class Store {
        final byte[] key;
        final ReentrantLock writeLock = new ReentrantLock();
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
        int open;

        Store(byte[] key) {
            this.key = key;
        }
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    static synchronized void checkInit() {
        if (applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
    }

    /**
     * Each call gives a new instance and no call checks its thread, whereas Realm hands back a
     * cached instance per thread and throws when an instance is used from another thread.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (STORES) {
            Store store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store(configuration.getEncryptionKey());
                STORES.put(configuration.getRealmFileName(), store);
            } else if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
                throw new IllegalStateException("Realm file decryption failed: " + configuration.getRealmFileName());
            }
            store.open++;
            return new Realm(configuration, store);
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.getRealmFileName());
            if (store == null) return false;
            if (store.open > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm: " + configuration.getRealmFileName());
            }
            STORES.remove(configuration.getRealmFileName());
            return true;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isInTransaction() {
        return working != null;
    }

    public void beginTransaction() {
        checkOpen();
        if (working != null) throw new IllegalStateException("The Realm is already in a write transaction");
        store.writeLock.lock();
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
        synchronized (store) {
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : store.tables.entrySet()) {
                copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
        }
        working = copy;
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables = working;
        }
        working = null;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        working = null;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /** Stores a copy of the object under its primary key, replacing what the key held before. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        Field pk = primaryKeyField(object.getClass());
        if (pk == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        Object key = read(pk, object);
        if (key == null) throw new IllegalArgumentException("Primary key value must not be null: " + pk.getName());
        // The stored and returned object is a detached copy, not the managed object Realm returns,
        // so later setters on it change neither the store nor query results.
        E copy = detachedCopy(object);
        working.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>()).put(key, copy);
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    @Override
    public void close() {
        if (closed) return;
        if (working != null) cancelTransaction();
        closed = true;
        synchronized (STORES) {
            store.open--;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    // ---- used by RealmQuery / RealmResults ----

    @SuppressWarnings("unchecked")
    <E extends RealmObject> Map<Object, E> rows(Class<E> clazz) {
        checkOpen();
        LinkedHashMap<Object, RealmObject> table;
        if (working != null) {
            table = working.get(clazz);
        } else {
            synchronized (store) {
                table = store.tables.get(clazz);
            }
        }
        Map<Object, E> out = new LinkedHashMap<>();
        if (table != null) {
            for (Map.Entry<Object, RealmObject> e : table.entrySet()) out.put(e.getKey(), (E) e.getValue());
        }
        return out;
    }

    boolean remove(Class<?> clazz, List<Object> keys) {
        checkInTransaction();
        LinkedHashMap<Object, RealmObject> table = working.get(clazz);
        boolean removed = false;
        if (table != null) {
            for (Object k : keys) removed |= table.remove(k) != null;
        }
        return removed;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkInTransaction() {
        checkOpen();
        if (working == null) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** A copy that shares no list with the original, so later changes on either side stay apart. */
    @SuppressWarnings("unchecked")
    static <E> E detachedCopy(E object) {
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            E copy = (E) ctor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object v = f.get(object);
                    if (v instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        list.addAll((RealmList<Object>) v);
                        v = list;
                    }
                    f.set(copy, v);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Realm objects need a no-argument constructor: " + object.getClass(), e);
        }
    }

    static <E> List<E> copies(List<E> objects) {
        List<E> out = new ArrayList<>(objects.size());
        for (E o : objects) out.add(detachedCopy(o));
        return out;
    }
}
