// Stand-in for Realm's OrderedRealmCollectionSnapshot: the objects that results held when it was taken, which later
// writes don't change.
package io.realm;

import java.util.List;

public class OrderedRealmCollectionSnapshot<E> extends RealmResults<E> {
    OrderedRealmCollectionSnapshot(List<E> objects) {
        super(() -> objects);
    }
}
