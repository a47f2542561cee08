// Stand-in for Realm's Case: whether the in-memory Realm stand-in compares strings with or without case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
