/*
 * Deletes a Realm object and, for IRealmCascade types, first everything it links to. Links are
 * found by reflection over instance fields. Children are deleted through the same method, so the
 * cascade continues through IRealmCascade children and stops at others.
 */
package it.quanolio.androidsdk.util;

import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * Deletes the object. An IRealmCascade object first has the objects it links to deleted the
     * same way, through single links and lists. Must run inside a transaction.
     */
    public static void deleteCascade(RealmObject object) {
        if (object instanceof IRealmCascade) {
            List<RealmObject> linked = new ArrayList<>();
            // Walks from the runtime class up to, but not including, RealmObject, so fields
            // declared in intermediate superclasses are read too.
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    Object value;
                    try {
                        // Every link is collected before any deletion starts, so reading fields
                        // never touches an object that has already been deleted.
                        value = readField(object, field);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException(e);
                    }
                    if (value instanceof RealmObject) linked.add((RealmObject) value);
                    if (value instanceof List) for (Object element : (List<?>) value) {
                        if (element instanceof RealmObject) linked.add((RealmObject) element);
                    }
                }
            }
            for (RealmObject child : linked) {
                // Skips children already deleted, for example one linked both singly and from a
                // list, since deleting them again would fail.
                if (child.isValid()) deleteCascade(child);
            }
        }
        if (object.isValid()) object.deleteFromRealm();
    }

    private static Object readField(RealmObject object, Field field)
            throws IllegalAccessException, InvocationTargetException {
        try {
            // Uses a public realmGet$NAME accessor when one exists, otherwise the raw field value.
            // getMethod finds only public methods.
            return object.getClass().getMethod("realmGet$" + field.getName()).invoke(object);
        } catch (NoSuchMethodException e) {
            return field.get(object);
        }
    }
}
