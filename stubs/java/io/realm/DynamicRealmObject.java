// Stand-in for Realm's DynamicRealmObject: one object of a DynamicRealm, its values kept by field name.
package io.realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealmObject {
    final RealmObjectSchema schema;
    final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject(RealmObjectSchema schema) {
        this.schema = schema;
        for (Map.Entry<String, RealmObjectSchema.FieldInfo> field : schema.fields.entrySet())
            values.put(field.getKey(), field.getValue().defaultValue());
    }

    private void check(String fieldName) {
        if (!values.containsKey(fieldName))
            throw new IllegalArgumentException("Illegal argument: field '" + fieldName + "' does not exist in " + schema.getClassName());
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        check(fieldName);
        return (E) values.get(fieldName);
    }

    /**
     * No type check here: on a non-string field the cast fails with ClassCastException, whereas
     * Realm throws IllegalArgumentException for the wrong field type.
     */
    public String getString(String fieldName) {
        return get(fieldName);
    }

    /**
     * Checks only that the field exists; unlike Realm, it stores any value as given, with no type
     * check, no conversion and no refusal of null in a required field.
     */
    public void set(String fieldName, Object value) {
        check(fieldName);
        values.put(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    /** Removes the object and the links and list entries of other objects that point to it. */
    public void deleteFromRealm() {
        schema.objects.remove(Store.indexOf(schema.objects, this));
        for (RealmObjectSchema other : schema.realmSchema.classes.values()) {
            for (DynamicRealmObject owner : other.objects) {
                for (Map.Entry<String, Object> value : owner.values.entrySet()) {
                    if (value.getValue() == this) value.setValue(null);
                    else if (value.getValue() instanceof List) ((List<?>) value.getValue()).removeIf(e -> e == this);
                }
            }
        }
    }
}
