// Stand-in for io.realm.Realm (Realm Java 10): Realm's native engine can't load on a JVM, so this is
// a plain in-memory store, one table (a list) per RealmObject class, emptied by init().
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm {

    private static Realm sInstance;

    /** Cache of the persisted fields of each model class (the private PascalCase fields). */
    private static final Map<Class<?>, Map<String, Field>> sFields = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> mTables = new HashMap<>();

    private Realm() {
    }

    /** Starts an empty store: it lives in memory only, so each start of the app begins empty. */
    public static synchronized void init(Context context) {
        sInstance = new Realm();
    }

    /** The single in-memory store needs no configuration. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (sInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return sInstance;
    }

    private boolean mInTransaction;

    /**
     * Writes apply at once (there is no rollback), so a transaction only marks the calls; as in
     * Realm, a transaction can't begin while another is open.
     */
    public void beginTransaction() {
        if (mInTransaction) {
            throw new IllegalStateException("A transaction is already open.");
        }
        mInTransaction = true;
    }

    public void commitTransaction() {
        // Not checked here; Realm throws IllegalStateException when no transaction is open.
        mInTransaction = false;
    }

    /** Ends the open transaction; the writes made in it stay, since there is no rollback. */
    public void cancelTransaction() {
        mInTransaction = false;
    }

    /** The single in-memory store stays open: there is nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Builds one object of clazz (with Gson, from its fields) for each element of the JSON array
     * and stores it, together with every RealmObject it links to, each in its own class's table.
     */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, String json) {
        // No open transaction is needed here, whereas Realm throws IllegalStateException for a
        // write outside one.
        Gson gson = new Gson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            store(gson.fromJson(element, clazz));
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> table(Class<E> clazz) {
        return (List<E>) rows(clazz);
    }

    private List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = mTables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            mTables.put(clazz, rows);
        }
        return rows;
    }

    /**
     * Stores object and, first, the objects it links to. An object whose primary key is already
     * stored updates the stored one in place (so every link to it sees the new values), and the
     * stored one is returned.
     */
    @SuppressWarnings("unchecked")
    private RealmObject store(RealmObject object) {
        for (Field field : fields(object.getClass()).values()) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                set(field, object, store((RealmObject) value));
            } else if (value instanceof RealmList) {
                RealmList<Object> list = (RealmList<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof RealmObject) {
                        list.set(i, store((RealmObject) list.get(i)));
                    }
                }
            }
        }

        List<RealmObject> table = rows(object.getClass());
        Field key = primaryKey(object.getClass());
        // A key that is already stored updates that object here. Realm's createAllFromJson throws
        // RealmPrimaryKeyConstraintException instead; only createOrUpdateAllFromJson updates.
        if (key != null) {
            Object id = get(key, object);
            for (RealmObject stored : table) {
                if (Objects.equals(id, get(key, stored))) {
                    for (Field field : fields(object.getClass()).values()) {
                        set(field, stored, get(field, object));
                    }
                    return stored;
                }
            }
        }
        table.add(object);
        return object;
    }

    /**
     * Removes the objects from their tables and from every link that points to them (as Realm
     * does when a row is deleted); the objects they link to stay stored.
     */
    void delete(Collection<? extends RealmObject> objects) {
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(objects);
        for (List<RealmObject> table : mTables.values()) {
            table.removeIf(deleted::contains);
        }
        for (List<RealmObject> table : mTables.values()) {
            for (RealmObject stored : table) {
                for (Field field : fields(stored.getClass()).values()) {
                    Object value = get(field, stored);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    } else if (value != null && deleted.contains(value)) {
                        set(field, stored, null);
                    }
                }
            }
        }
    }

    /** The instance fields of a model class, by name. */
    static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = sFields.get(clazz);
        if (fields == null) {
            fields = new HashMap<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.put(field.getName(), field);
                    }
                }
            }
            sFields.put(clazz, fields);
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
