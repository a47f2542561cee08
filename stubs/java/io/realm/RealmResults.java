// Stand-in for Realm's RealmResults: the objects a query or a backlink finds in the in-memory store, in order.
package io.realm;

import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    /** Run again on each read: the results are live, as Realm's are, and show every write since. */
    private final Supplier<List<E>> query;

    RealmResults(Supplier<List<E>> query) {
        this.query = query;
    }

    RealmResults(List<E> objects) {
        this(() -> objects);
    }

    @Override
    public E get(int index) {
        return query.get().get(index);
    }

    @Override
    public int size() {
        return query.get().size();
    }

    /** As with Realm, an iterator runs over a snapshot, so a loop may change or delete the objects it passes. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(query.get()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(() -> new ArrayList<>(query.get()));
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    /** A copy of the current results that later writes leave unchanged. */
    public OrderedRealmCollectionSnapshot<E> createSnapshot() {
        return new OrderedRealmCollectionSnapshot<>(new ArrayList<>(query.get()));
    }

    /** Queries run at once here, so results are always loaded. */
    public boolean isLoaded() {
        return true;
    }

    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.just(this);
    }

    public void setBoolean(String fieldName, boolean value) {
        for (E object : query.get()) {
            ((RealmObject) object).store.checkInTransaction();
            Store.write(Store.field(object.getClass(), fieldName), object, value);
        }
    }

    public boolean deleteAllFromRealm() {
        List<E> objects = query.get();
        for (E object : objects) ((RealmObject) object).deleteFromRealm();
        return !objects.isEmpty();
    }
}
