// Stand-in for Realm's io.realm.RealmQuery: equalTo terms joined by AND, or() starts an alternative
// ((a AND b) OR (c AND d)), evaluated over the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final RealmStore store;
    private final Class<E> modelClass;
    private final List<List<Term>> alternatives = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> modelClass) {
        this.store = store;
        this.modelClass = modelClass;
        alternatives.add(new ArrayList<Term>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addTerm(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addTerm(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addTerm(fieldName, value);
    }

    public RealmQuery<E> or() {
        if (alternatives.get(alternatives.size() - 1).isEmpty()) {
            throw new IllegalStateException("Missing left-hand side of OR");
        }
        alternatives.add(new ArrayList<Term>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, modelClass, copyAlternatives(), null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(store, modelClass, copyAlternatives(), RealmStore.field(modelClass, fieldName), sortOrder);
    }

    public E findFirst() {
        List<E> rows = findAll().evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> addTerm(String fieldName, Object value) {
        Field field = RealmStore.field(modelClass, fieldName);
        // The boxed value must match the field's type exactly, so an Integer tested against a long
        // or short field throws here, while Realm accepts an Integer for any integer field.
        if (value != null && box(field.getType()) != value.getClass()) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not of type " + value.getClass().getSimpleName());
        }
        alternatives.get(alternatives.size() - 1).add(new Term(field, value));
        return this;
    }

    /** Results keep the terms as they were when they were made. */
    private List<List<Term>> copyAlternatives() {
        if (alternatives.get(alternatives.size() - 1).isEmpty() && alternatives.size() > 1) {
            throw new IllegalStateException("Missing right-hand side of OR");
        }
        List<List<Term>> copy = new ArrayList<>();
        for (List<Term> terms : alternatives) {
            copy.add(new ArrayList<>(terms));
        }
        return copy;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return type;
    }

    static final class Term {
        final Field field;
        final Object value;

        Term(Field field, Object value) {
            this.field = field;
            this.value = value;
        }

        boolean matches(Object row) {
            Object actual = RealmStore.get(field, row);
            return value == null ? actual == null : value.equals(actual);
        }
    }
}
