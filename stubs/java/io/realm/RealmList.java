// Stand-in for Realm's RealmList: a model's list field, a plain list that the in-memory store copies and queries.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(() -> new ArrayList<>(this));
    }
}
