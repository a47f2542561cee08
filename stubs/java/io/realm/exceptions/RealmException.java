// Stand-in for Realm's RealmException: what the in-memory Realm stand-in throws on a broken store rule.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
