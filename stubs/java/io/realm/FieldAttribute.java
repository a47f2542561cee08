// Stand-in for Realm's FieldAttribute: the flags RealmObjectSchema.addField records (in-memory Realm stand-in).
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
