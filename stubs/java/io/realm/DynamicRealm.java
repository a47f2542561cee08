// Stand-in for Realm's DynamicRealm: an in-memory store of schema-described objects per configuration, for migrations.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicRealm {
    private static final Map<String, DynamicRealm> REALMS = new HashMap<>();

    private final RealmSchema schema = new RealmSchema();

    public static synchronized DynamicRealm getInstance(RealmConfiguration configuration) {
        return REALMS.computeIfAbsent(configuration.getRealmFileName(), name -> new DynamicRealm());
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(() -> new ArrayList<>(schema.get(className).objects));
    }

    /** A new object of the class, each field holding its default value. */
    public DynamicRealmObject createObject(String className) {
        RealmObjectSchema objectSchema = schema.get(className);
        DynamicRealmObject object = new DynamicRealmObject(objectSchema);
        objectSchema.objects.add(object);
        return object;
    }
}
