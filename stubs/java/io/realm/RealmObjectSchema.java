// Stand-in for Realm's RealmObjectSchema: one recorded class of a DynamicRealm; its edits apply to the stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    final RealmSchema realmSchema;
    String className;
    final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    final List<DynamicRealmObject> objects = new ArrayList<>();
    private String primaryKey;

    /** A field's type (a class, or the linked class's schema) and whether it may hold null. */
    static class FieldInfo {
        final Object type;
        final boolean list;
        boolean required;

        FieldInfo(Object type, boolean list, boolean required) {
            this.type = type;
            this.list = list;
            this.required = required;
        }

        /** What existing objects get: an empty list, null where allowed, else zero, false or "". */
        Object defaultValue() {
            if (list) return new ArrayList<>();
            if (!required) return null;
            if (type == boolean.class || type == Boolean.class) return false;
            if (type == String.class) return "";
            if (type == long.class || type == Long.class) return 0L;
            if (type == double.class || type == Double.class) return 0d;
            if (type == float.class || type == Float.class) return 0f;
            if (type == int.class || type == Integer.class) return 0;
            // Required short, byte and other unlisted types get null here, though Realm never
            // keeps null in a required field.
            return null;
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    RealmObjectSchema(RealmSchema realmSchema, String className) {
        this.realmSchema = realmSchema;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    private FieldInfo field(String fieldName) {
        FieldInfo field = fields.get(fieldName);
        if (field == null) throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        return field;
    }

    private RealmObjectSchema add(String fieldName, FieldInfo field) {
        // Only duplicate names are refused here; Realm also refuses an empty field name with
        // IllegalArgumentException.
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        fields.put(fieldName, field);
        for (DynamicRealmObject object : objects) object.values.put(fieldName, field.defaultValue());
        return this;
    }

    /** Primitive types and REQUIRED fields are required; other fields may hold null. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        List<FieldAttribute> flags = Arrays.asList(attributes);
        // INDEXED is not kept here, and any class is accepted as a field type, where Realm throws
        // IllegalArgumentException for types it doesn't support.
        boolean required = fieldType.isPrimitive() || flags.contains(FieldAttribute.REQUIRED);
        add(fieldName, new FieldInfo(fieldType, false, required));
        if (flags.contains(FieldAttribute.PRIMARY_KEY)) addPrimaryKey(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(objectSchema, false, false));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(objectSchema, true, false));
    }

    public RealmObjectSchema removeField(String fieldName) {
        field(fieldName);
        fields.remove(fieldName);
        for (DynamicRealmObject object : objects) object.values.remove(fieldName);
        if (fieldName.equals(primaryKey)) primaryKey = null;
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        FieldInfo field = field(currentFieldName);
        if (fields.containsKey(newFieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        Map<String, FieldInfo> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, FieldInfo> entry : fields.entrySet())
            renamed.put(entry.getKey().equals(currentFieldName) ? newFieldName : entry.getKey(), entry.getValue());
        fields.clear();
        fields.putAll(renamed);
        for (DynamicRealmObject object : objects) object.values.put(newFieldName, object.values.remove(currentFieldName));
        if (currentFieldName.equals(primaryKey)) primaryKey = newFieldName;
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    /** Fails when stored objects repeat a value of the field. */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        field(fieldName);
        if (primaryKey != null) throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
        Set<Object> seen = new HashSet<>();
        for (DynamicRealmObject object : objects)
            if (!seen.add(object.values.get(fieldName)))
                throw new IllegalArgumentException("Field \"" + fieldName + "\" cannot be a primary key, it already contains duplicate values: " + object.values.get(fieldName));
        primaryKey = fieldName;
        return this;
    }

    public boolean isRequired(String fieldName) {
        return field(fieldName).required;
    }

    public boolean isNullable(String fieldName) {
        return !isRequired(fieldName);
    }

    /** A field made required turns its stored nulls into the type's default value. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        // Accepts link and list fields too, unlike Realm, which throws IllegalArgumentException
        // when asked to change whether a RealmObject reference is required.
        FieldInfo field = field(fieldName);
        field.required = required;
        for (DynamicRealmObject object : objects)
            if (object.values.get(fieldName) == null) object.values.put(fieldName, field.defaultValue());
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject object : new ArrayList<>(objects)) function.apply(object);
        return this;
    }
}
