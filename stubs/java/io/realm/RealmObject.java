// Stand-in for Realm's RealmObject: a model object, managed once the in-memory store holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object; null while it is unmanaged. Transient, so Gson and the store skip it. */
    transient Store store;

    /** Unmanaged objects are valid; a managed one until it is deleted. */
    public final boolean isValid() {
        return store == null || store.contains(this);
    }

    public final boolean isManaged() {
        return store != null;
    }

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        store.delete(this);
        store.settle();
    }
}
