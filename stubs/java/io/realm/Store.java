// Stand-in for Realm's native core: the in-memory objects of one RealmConfiguration, its write lock and rollback.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

/** Managed objects are the stored instances themselves, so a setter on one writes to the store. */
final class Store {
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    /** Run after each committed write transaction of any store. */
    static final Set<Runnable> COMMIT_LISTENERS = new CopyOnWriteArraySet<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<>());
    private Map<Class<?>, List<RealmModel>> savedTables;
    private Map<Object, Object[]> savedValues;

    /** The persisted fields of a model class and its superclasses below RealmObject, made readable. */
    static synchronized List<Field> fields(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) if (field.getName().equals(name)) return field;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }

    static Object get(Object object, String name) {
        if (object instanceof DynamicRealmObject) return ((DynamicRealmObject) object).get(name);
        return read(field(object.getClass(), name), object);
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        return null;
    }

    static <E> E newInstance(Class<E> type) {
        try {
            java.lang.reflect.Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + type.getName() + ": " + e);
        }
    }

    /** Objects are matched by identity: models may define equals on their ids. */
    static int indexOf(List<?> list, Object object) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == object) return i;
        return -1;
    }

    synchronized List<RealmModel> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    synchronized boolean contains(Object object) {
        return managed.contains(object);
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread())
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    synchronized <E> E find(Class<E> type, Object key) {
        Field pk = primaryKey(type);
        for (RealmModel object : table(type)) if (sameValue(read(pk, object), key)) return type.cast(object);
        return null;
    }

    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    /** Stores a copy of the object graph; objects with a primary key already stored are updated when update is set. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update, Map<Object, Object> copies) {
        if (object == null) return null;
        if (contains(object)) return object;
        if (copies.containsKey(object)) return (E) copies.get(object);
        Class<E> type = (Class<E>) object.getClass();
        Field pk = primaryKey(type);
        E target = pk == null ? null : find(type, read(pk, object));
        // Realm throws RealmPrimaryKeyConstraintException, a subclass of RealmException, for a
        // duplicate primary key; this stub throws plain RealmException, so only a catch of
        // RealmException matches.
        if (target != null && !update)
            throw new RealmException("Primary key value already exists: " + read(pk, object) + " in " + type.getSimpleName());
        boolean isNew = target == null;
        if (isNew) target = newInstance(type);
        copies.put(object, target);
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(LinkingObjects.class)) continue;
            Object value = read(field, object);
            if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (List<?>) value)
                    list.add(element instanceof RealmModel ? copyIn(element, update, copies) : element);
                value = list;
            } else if (value instanceof RealmModel) {
                value = copyIn(value, update, copies);
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            write(field, target, value);
        }
        if (isNew) {
            if (target instanceof RealmObject) ((RealmObject) target).store = this;
            table(type).add((RealmModel) target);
            managed.add(target);
        }
        return target;
    }

    /** An unmanaged copy; links deeper than maxDepth are null, and lists at maxDepth too. */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E object, int depth, int maxDepth, Map<Object, Object> copies) {
        // copyOut itself does not check that the object is managed; Realm's copyFromRealm rejects
        // an unmanaged or deleted object with IllegalArgumentException.
        if (object == null || depth > maxDepth) return null;
        if (copies.containsKey(object)) return (E) copies.get(object);
        E copy = newInstance((Class<E>) object.getClass());
        copies.put(object, copy);
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(LinkingObjects.class)) continue;
            Object value = read(field, object);
            if (value instanceof List) {
                RealmList<Object> list = null;
                if (depth < maxDepth) {
                    list = new RealmList<>();
                    for (Object element : (List<?>) value)
                        list.add(element instanceof RealmModel ? copyOut(element, depth + 1, maxDepth, copies) : element);
                }
                value = list;
            } else if (value instanceof RealmModel) {
                value = copyOut(value, depth + 1, maxDepth, copies);
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            write(field, copy, value);
        }
        return copy;
    }

    /** Removes the object and every link and list entry that points to it. */
    synchronized void delete(Object object) {
        checkInTransaction();
        List<RealmModel> table = tables.get(object.getClass());
        int index = table == null ? -1 : indexOf(table, object);
        if (index < 0) return;
        // The deleted object keeps its field values and can still be read in this stub; Realm
        // makes it invalid, and reading it then throws IllegalStateException.
        table.remove(index);
        managed.remove(object);
        for (List<RealmModel> other : tables.values()) {
            for (RealmModel owner : other) {
                for (Field field : fields(owner.getClass())) {
                    Object value = read(field, owner);
                    if (value == object) write(field, owner, null);
                    else if (value instanceof RealmList) while ((index = indexOf((List<?>) value, object)) >= 0) ((List<?>) value).remove(index);
                }
            }
        }
    }

    synchronized void deleteAll() {
        for (Class<?> type : new ArrayList<>(tables.keySet())) deleteAll(type);
    }

    synchronized void deleteAll(Class<?> type) {
        for (RealmModel object : new ArrayList<>(table(type))) delete(object);
    }

    /**
     * Stores the unmanaged objects that stored objects now link to, as Realm does when one is set
     * on a managed object or added to its list (updating by primary key), then refreshes backlinks.
     */
    @SuppressWarnings("unchecked")
    synchronized void settle() {
        Map<Object, Object> copies = new IdentityHashMap<>();
        for (List<RealmModel> table : new ArrayList<>(tables.values())) {
            for (RealmModel owner : new ArrayList<>(table)) {
                for (Field field : fields(owner.getClass())) {
                    if (field.isAnnotationPresent(LinkingObjects.class)) continue;
                    Object value = read(field, owner);
                    if (value instanceof RealmModel && !contains(value)) write(field, owner, adopt(value, copies));
                    if (!(value instanceof RealmList)) continue;
                    List<Object> list = (List<Object>) value;
                    for (int i = 0; i < list.size(); i++)
                        if (list.get(i) instanceof RealmModel && !contains(list.get(i))) list.set(i, adopt(list.get(i), copies));
                }
            }
        }
        updateBacklinks();
    }

    private Object adopt(Object object, Map<Object, Object> copies) {
        return copyIn(object, primaryKey(object.getClass()) != null, copies);
    }

    /** Sets each @LinkingObjects field to the objects whose named field links to its owner. */
    private void updateBacklinks() {
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            for (Field field : fields(entry.getKey())) {
                LinkingObjects linking = field.getAnnotation(LinkingObjects.class);
                if (linking == null) continue;
                Class<?> source = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                Field link = field(source, linking.value());
                for (RealmModel owner : entry.getValue()) {
                    List<RealmModel> sources = new ArrayList<>();
                    for (RealmModel candidate : table(source)) {
                        Object value = read(link, candidate);
                        if (value == owner || value instanceof List && indexOf((List<?>) value, owner) >= 0) sources.add(candidate);
                    }
                    write(field, owner, new RealmResults<>(sources));
                }
            }
        }
    }

    /** Saves the tables, every stored object's fields and every stored list's entries, for cancelTransaction. */
    synchronized void saveForRollback() {
        savedTables = new LinkedHashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmModel object : entry.getValue()) {
                List<Field> fields = fields(object.getClass());
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = read(fields.get(i), object);
                    if (values[i] instanceof RealmList) savedValues.put(values[i], ((List<?>) values[i]).toArray());
                }
                savedValues.put(object, values);
            }
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void rollback() {
        // Objects created during the cancelled transaction just drop out of the tables and stay
        // readable, whereas Realm makes them invalid.
        tables.clear();
        tables.putAll(savedTables);
        managed.clear();
        for (List<RealmModel> table : tables.values()) managed.addAll(table);
        for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
            if (entry.getKey() instanceof List) {
                List<Object> list = (List<Object>) entry.getKey();
                list.clear();
                for (Object element : entry.getValue()) list.add(element);
            } else {
                List<Field> fields = fields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) write(fields.get(i), entry.getKey(), entry.getValue()[i]);
            }
        }
        savedTables = null;
        savedValues = null;
    }
}
