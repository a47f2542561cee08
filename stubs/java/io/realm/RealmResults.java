// Stand-in for Realm's RealmResults: the objects a query or a backlink found in the in-memory store, in order.
package io.realm;

import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(() -> new ArrayList<>(objects));
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    /** A copy of the current results that later writes leave unchanged. */
    public RealmResults<E> createSnapshot() {
        return new RealmResults<>(new ArrayList<>(objects));
    }

    /** Queries run at once here, so results are always loaded. */
    public boolean isLoaded() {
        return true;
    }

    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.just(this);
    }

    public void setBoolean(String fieldName, boolean value) {
        for (E object : objects) {
            ((RealmObject) object).store.checkInTransaction();
            Store.write(Store.field(object.getClass(), fieldName), object, value);
        }
    }

    public boolean deleteAllFromRealm() {
        for (E object : objects) ((RealmObject) object).deleteFromRealm();
        return !objects.isEmpty();
    }
}
