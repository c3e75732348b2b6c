// Stand-in for io.realm.RealmQuery (Realm Java 10): conditions on the Java field names of a model
// class, read by reflection. A dotted path ("Contenitori.IDCategoriaRifiuto") follows links and
// lists, and matches when any linked object matches, as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;

    /**
     * Open groups, innermost last. A group is a list of alternatives joined by or(); an
     * alternative is a list of conditions joined by and.
     */
    private final Deque<List<List<Predicate<Object>>>> mGroups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
        mGroups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            return add(fieldName, v -> v instanceof String && ((String) v).equalsIgnoreCase(value));
        }
        return add(fieldName, v -> v instanceof String && v.equals(value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, int value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() != value);
    }

    public RealmQuery<E> beginGroup() {
        mGroups.push(newGroup());
        return this;
    }

    public RealmQuery<E> or() {
        mGroups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = mGroups.pop();
        last(mGroups.peek()).add(o -> matches(group, o));
        return this;
    }

    /**
     * Returns a snapshot list, unlike Realm, whose results are live and update as the store
     * changes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(mRealm);
        for (E object : mRealm.table(mClass)) {
            if (matches(mGroups.getLast(), object)) {
                results.add(object);
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        String[] path = fieldName.split("\\.");
        last(mGroups.peek()).add(o -> anyValue(o, path, 0, test));
        return this;
    }

    /** True when one alternative of the group has all its conditions true (an empty group is true). */
    private static boolean matches(List<List<Predicate<Object>>> group, Object object) {
        for (List<Predicate<Object>> alternative : group) {
            boolean all = true;
            for (Predicate<Object> condition : alternative) {
                all = all && condition.test(object);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Follows path[index..] from object; true when any value reached passes test. */
    private static boolean anyValue(Object object, String[] path, int index, Predicate<Object> test) {
        Field field = Realm.fields(object.getClass()).get(path[index]);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + path[index] + "' not found in class '" + object.getClass().getSimpleName() + "'.");
        }
        Object value = Realm.get(field, object);
        if (index == path.length - 1) {
            return test.test(value);
        }
        if (value instanceof List) {
            for (Object linked : (List<?>) value) {
                if (linked != null && anyValue(linked, path, index + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && anyValue(value, path, index + 1, test);
    }
}
