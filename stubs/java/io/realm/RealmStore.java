// Part of the io.realm stand-in (Realm's object store, not run here): the in-memory rows of one Realm file,
// one table per model class keyed by @PrimaryKey, with write transactions that roll back on cancel.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final long schemaVersion;
    private Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables = new HashMap<>();
    /** Tables and row values as they were when the open write transaction began; null outside one. */
    private Map<Class<?>, LinkedHashMap<Object, RealmModel>> savedTables;
    private IdentityHashMap<RealmModel, Object[]> savedValues;

    RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    boolean isInTransaction() {
        return savedTables != null;
    }

    void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> table : tables.entrySet()) {
            savedTables.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
            List<Field> fields = fields(table.getKey());
            for (RealmModel row : table.getValue().values()) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = get(fields.get(i), row);
                }
                savedValues.put(row, values);
            }
        }
    }

    void commitTransaction() {
        checkInTransaction();
        savedTables = null;
        savedValues = null;
    }

    void cancelTransaction() {
        checkInTransaction();
        for (LinkedHashMap<Object, RealmModel> table : tables.values()) {
            for (RealmModel row : table.values()) {
                setStore(row, null);
            }
        }
        tables = savedTables;
        for (Map.Entry<RealmModel, Object[]> row : savedValues.entrySet()) {
            List<Field> fields = fields(row.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                set(fields.get(i), row.getKey(), row.getValue()[i]);
            }
            setStore(row.getKey(), this);
        }
        savedTables = null;
        savedValues = null;
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The stored rows of a class, in insertion order. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> rows(Class<E> modelClass) {
        LinkedHashMap<Object, RealmModel> table = tables.get(modelClass);
        return table == null ? new ArrayList<E>() : new ArrayList<>((java.util.Collection<E>) (java.util.Collection<?>) table.values());
    }

    /** Writes every field of an object into the row with its primary key, adding the row if there is none. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E upsert(E object) {
        checkInTransaction();
        Class<?> modelClass = object.getClass();
        Object key = get(primaryKey(modelClass), object);
        LinkedHashMap<Object, RealmModel> table = tables.get(modelClass);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(modelClass, table);
        }
        RealmModel row = table.get(key);
        if (row == object) {
            return object;
        }
        if (row == null) {
            // The stored row is a plain instance, so setting its fields outside executeTransaction
            // goes unchecked here, whereas Realm throws when a managed object is changed outside a
            // write transaction.
            row = newRow(modelClass);
            table.put(key, row);
            setStore(row, this);
        }
        // Fields are copied as references, so a linked object or RealmList held by the argument is
        // shared with the stored row instead of being copied into the Realm as Realm does. Later
        // edits to that list therefore show in the store, and a cancelled transaction does not
        // undo them.
        for (Field field : fields(modelClass)) {
            set(field, row, get(field, object));
        }
        return (E) row;
    }

    void delete(RealmModel row) {
        checkInTransaction();
        LinkedHashMap<Object, RealmModel> table = tables.get(row.getClass());
        if (table != null) {
            for (Iterator<RealmModel> rows = table.values().iterator(); rows.hasNext(); ) {
                if (rows.next() == row) {
                    rows.remove();
                    break;
                }
            }
        }
        // Only the link to the store is cleared, so the deleted object's fields stay readable,
        // whereas reading a deleted Realm object throws IllegalStateException.
        setStore(row, null);
    }

    /** The persisted field of a model class with this name; throws if there is none. */
    static Field field(Class<?> modelClass, String name) {
        for (Field field : fields(modelClass)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + modelClass.getSimpleName());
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

    private static void setStore(RealmModel row, RealmStore store) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).store = store;
        }
    }

    private static RealmModel newRow(Class<?> modelClass) {
        try {
            java.lang.reflect.Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmModel) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Field primaryKey(Class<?> modelClass) {
        for (Field field : fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(modelClass.getSimpleName() + " has no @PrimaryKey, so it cannot be updated.");
    }

    /** Instance fields declared from the model class up to RealmObject: the columns. */
    private static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> fields = FIELDS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields marked @Ignore still count as columns here, while Realm leaves them
                    // out along with static and transient fields.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            fields = Collections.unmodifiableList(fields);
            FIELDS.put(modelClass, fields);
        }
        return fields;
    }
}
