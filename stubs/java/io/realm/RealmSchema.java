// Stand-in for Realm's RealmSchema: the classes a DynamicRealm records, by name (in-memory Realm stand-in).
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    /** Null for a class the schema does not hold. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    /**
     * This stub accepts any name; Realm rejects a null or empty class name with
     * IllegalArgumentException.
     */
    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema schema = new RealmObjectSchema(this, className);
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        if (!classes.containsKey(oldClassName)) throw new IllegalArgumentException(oldClassName + " cannot be renamed because it does not exist.");
        if (classes.containsKey(newClassName)) throw new IllegalArgumentException(newClassName + " cannot be renamed to because it already exists.");
        RealmObjectSchema schema = classes.remove(oldClassName);
        schema.className = newClassName;
        classes.put(newClassName, schema);
        return schema;
    }
}
