// Stand-in for Realm's RealmQuery: filters and sorts in-memory objects by field name (a dotted name follows links).
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions join with AND unless or() comes between them, left to right; not() negates the next
 * condition or group. A condition on a path through a list holds when any reached value matches.
 */
public class RealmQuery<E> {
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private Comparator<E> order;

    private static class Group {
        Predicate<Object> condition;
        boolean orNext;
        boolean notNext;
    }

    RealmQuery(Supplier<List<E>> source) {
        this.source = source;
        groups.push(new Group());
    }

    /** The values a dotted field name reaches from the object; a null link gives null. */
    private static List<Object> values(Object object, String fieldName) {
        List<Object> values = new ArrayList<>(Arrays.asList(object));
        for (String name : fieldName.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object value : values) {
                Object reached = value == null ? null : Store.get(value, name);
                if (reached instanceof List) next.addAll((List<?>) reached);
                else next.add(reached);
            }
            values = next;
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        Group group = groups.peek();
        if (group.notNext) condition = condition.negate();
        group.condition = group.condition == null ? condition
                : group.orNext ? group.condition.or(condition) : group.condition.and(condition);
        group.orNext = false;
        group.notNext = false;
        return this;
    }

    private RealmQuery<E> any(String fieldName, Predicate<Object> test) {
        return add(object -> values(object, fieldName).stream().anyMatch(test));
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return any(fieldName, v -> Store.sameValue(v, value));
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        return any(fieldName, v -> Arrays.stream(values).anyMatch(value -> Store.sameValue(v, value)));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        // Case is folded for every character here, using the default locale; Realm's insensitive
        // matching folds only Latin-1 letters.
        return any(fieldName, v -> v != null && (casing == Case.INSENSITIVE
                ? v.toString().toLowerCase().contains(value.toLowerCase()) : v.toString().contains(value)));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Object value) {
        return any(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return any(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> between(String fieldName, Object from, Object to) {
        return any(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> not() {
        groups.peek().notNext = true;
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().orNext = true;
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        Predicate<Object> condition = groups.pop().condition;
        return add(condition == null ? object -> true : condition);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Nulls come first in ascending order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> comparator = Comparator.comparing(object -> values(object, fieldName).get(0),
                Comparator.nullsFirst(RealmQuery::compare));
        order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        return this;
    }

    /** Live results: the query runs again on each read of them. */
    public RealmResults<E> findAll() {
        Predicate<Object> condition = groups.getLast().condition;
        Comparator<E> order = this.order;
        return new RealmResults<>(() -> {
            List<E> found = new ArrayList<>();
            for (E object : source.get()) if (condition == null || condition.test(object)) found.add(object);
            if (order != null) found.sort(order);
            return found;
        });
    }

    /** Queries run at once here; the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        RealmResults<E> found = findAll().createSnapshot();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
