// Stand-in for Realm's OrderedRealmCollection: the list type RealmList and RealmResults share (in-memory Realm stand-in).
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
