// Stand-in for Realm's Realm: a handle on the in-memory store of one configuration (Realm's native core can't run on this JVM).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every Realm opened with configurations of the same name shares one store. A write transaction
 * belongs to the thread that began it; other threads wait for it to end, as with Realm.
 */
public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ExecutorService ASYNC_TRANSACTIONS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    final Store store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Nothing to load: the stand-in has no native library. */
    public static void init(Context context) {
    }

    /**
     * Unlike Realm, which hands back one reference-counted instance per thread, this builds a new
     * handle on every call that shares only the store, and no handle is tied to the thread that
     * opened it.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new Store());
            return new Realm(configuration, store);
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(() -> {
            synchronized (store) {
                List<E> objects = new ArrayList<>();
                for (RealmModel object : store.table(clazz)) objects.add(clazz.cast(object));
                return objects;
            }
        });
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) managed.add(copyToRealm(object));
        return managed;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (Store.primaryKey(object.getClass()) == null)
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        return copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) managed.add(copyToRealmOrUpdate(object));
        return managed;
    }

    private <E> E copyIn(E object, boolean update) {
        store.checkInTransaction();
        E managed = store.copyIn(object, update, new IdentityHashMap<>());
        store.settle();
        return managed;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!store.contains(object)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return Store.copyOut(object, 0, Integer.MAX_VALUE, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        return copyFromRealm(objects, Integer.MAX_VALUE);
    }

    /**
     * Unlike Realm, which throws IllegalArgumentException for a negative maxDepth, this passes any
     * value on to the copy.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects, int maxDepth) {
        List<E> copies = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            if (!store.contains(object)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            copies.add(Store.copyOut(object, 0, maxDepth, done));
        }
        return copies;
    }

    public void deleteAll() {
        store.checkInTransaction();
        store.deleteAll();
        store.settle();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.checkInTransaction();
        store.deleteAll(clazz);
        store.settle();
    }

    public void beginTransaction() {
        if (store.writeLock.isHeldByCurrentThread())
            throw new IllegalStateException("The Realm is already in a write transaction.");
        store.writeLock.lock();
        store.saveForRollback();
    }

    public void commitTransaction() {
        store.checkInTransaction();
        store.settle();
        store.writeLock.unlock();
        for (Runnable listener : Store.COMMIT_LISTENERS) listener.run();
    }

    public void cancelTransaction() {
        store.checkInTransaction();
        store.rollback();
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    /** Commits when the transaction returns; cancels and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction on a background thread; the callbacks run later on this thread's Looper, or on the main
     * one where this thread has none (a network callback here, which Retrofit runs on the main thread on a device).
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Handler caller = onSuccess == null && onError == null ? null : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        ASYNC_TRANSACTIONS.execute(() -> {
            try (Realm background = getInstance(configuration)) {
                background.executeTransaction(transaction);
                if (onSuccess != null) caller.post(onSuccess::onSuccess);
            } catch (Throwable error) {
                if (onError != null) caller.post(() -> onError.onError(error));
            }
        });
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only sets the flag: unlike Realm, a closed handle here still reads and writes, and
        // closing one handle leaves the others open.
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
