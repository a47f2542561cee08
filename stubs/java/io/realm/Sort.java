// Stand-in for Realm's Sort: the order of RealmQuery.sort in the in-memory Realm stand-in.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
