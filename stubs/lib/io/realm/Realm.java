// Stand-in for Realm (io.realm: its native library cannot load on a JVM host). Objects are kept in
// memory, process-wide, per model class and keyed by their @PrimaryKey field, for as long as the
// app's data directory stays the same. A write transaction that throws leaves the set of stored
// objects as it was before the transaction.
package io.realm;

import android.content.Context;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    /** Work done inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Model class -> primary key -> object. Also the lock for all store access. */
    private static final Map<Class<?>, LinkedHashMap<Object, Object>> STORE = new HashMap<>();
    private static File dataDir;
    private static RealmConfiguration defaultConfiguration;
    private static long storedSchemaVersion = -1;

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** A new data directory (a fresh install) starts with an empty store. */
    public static void init(Context context) {
        synchronized (STORE) {
            File dir = context.getFilesDir();
            if (!dir.equals(dataDir)) {
                STORE.clear();
                storedSchemaVersion = -1;
                dataDir = dir;
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (STORE) {
            defaultConfiguration = configuration;
        }
    }

    /**
     * A schema version other than the stored one empties the store when the configuration allows
     * it, and is refused otherwise.
     */
    public static Realm getDefaultInstance() {
        synchronized (STORE) {
            if (dataDir == null) {
                throw new IllegalStateException("Call Realm.init(Context) before using Realm");
            }
            RealmConfiguration config = defaultConfiguration != null
                    ? defaultConfiguration : new RealmConfiguration.Builder().build();
            if (storedSchemaVersion >= 0 && storedSchemaVersion != config.schemaVersion) {
                if (!config.deleteRealmIfMigrationNeeded) {
                    throw new IllegalStateException("Migration is required: schema version "
                            + storedSchemaVersion + " -> " + config.schemaVersion);
                }
                STORE.clear();
            }
            storedSchemaVersion = config.schemaVersion;
            return new Realm(config);
        }
    }

    /** Runs transaction; if it throws, the set of stored objects returns to what it was before. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("A write transaction is already open");
        if (!configuration.allowWritesOnUiThread && isUiThread()) {
            throw new IllegalStateException("Writes on the UI thread are not allowed by this configuration");
        }
        synchronized (STORE) {
            Map<Class<?>, LinkedHashMap<Object, Object>> before = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, Object>> e : STORE.entrySet()) {
                before.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
            inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                STORE.clear();
                STORE.putAll(before);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    /** Stores object under its primary key, replacing any object stored with the same key. */
    public <E> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify objects outside of a write transaction");
        }
        Field key = primaryKeyField(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName()
                    + " has no @PrimaryKey field, so it cannot be updated");
        }
        synchronized (STORE) {
            LinkedHashMap<Object, Object> objects = STORE.get(object.getClass());
            if (objects == null) {
                objects = new LinkedHashMap<>();
                STORE.put(object.getClass(), objects);
            }
            objects.put(read(key, object), object);
        }
        return object;
    }

    /** Copies of the objects, in their order, no longer tied to this instance (this store keeps plain objects). */
    public <E> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(object);
        }
        return copies;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (!configuration.allowQueriesOnUiThread && isUiThread()) {
            throw new IllegalStateException("Queries on the UI thread are not allowed by this configuration");
        }
        return new RealmQuery<>(this, clazz);
    }

    @Override
    public void close() {
        closed = true;
    }

    /** Objects stored for clazz, in the order their keys were first stored. */
    <E> List<E> objectsOf(Class<E> clazz) {
        checkOpen();
        synchronized (STORE) {
            LinkedHashMap<Object, Object> objects = STORE.get(clazz);
            List<E> out = new ArrayList<>();
            if (objects != null) {
                for (Object o : objects.values()) out.add(clazz.cast(o));
            }
            return out;
        }
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }
}
