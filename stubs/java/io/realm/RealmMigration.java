// Stand-in for Realm's RealmMigration: the schema step a RealmConfiguration carries (in-memory Realm stand-in).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
