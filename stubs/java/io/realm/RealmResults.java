// Stand-in for Realm's io.realm.RealmResults: live results (size/get re-run the query on the store),
// while iteration walks a snapshot taken when it starts, as Realm does.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends java.util.AbstractList<E> {

    private final RealmStore store;
    private final Class<E> modelClass;
    private final List<List<RealmQuery.Term>> alternatives;
    private final Field sortField;
    private final Sort sortOrder;

    RealmResults(RealmStore store, Class<E> modelClass, List<List<RealmQuery.Term>> alternatives,
                 Field sortField, Sort sortOrder) {
        this.store = store;
        this.modelClass = modelClass;
        this.alternatives = alternatives;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /** The stored objects matching the query now, in insertion order or sorted (stable, nulls first). */
    List<E> evaluate() {
        List<E> matches = new ArrayList<>();
        for (E row : store.rows(modelClass)) {
            if (matches(row)) {
                matches.add(row);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E a, E b) {
                    Comparable x = (Comparable) RealmStore.get(sortField, a);
                    Comparable y = (Comparable) RealmStore.get(sortField, b);
                    if (x == null || y == null) {
                        return x == y ? 0 : x == null ? -1 : 1;
                    }
                    return x.compareTo(y);
                }
            };
            Collections.sort(matches, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return matches;
    }

    private boolean matches(E row) {
        for (List<RealmQuery.Term> terms : alternatives) {
            boolean all = true;
            for (RealmQuery.Term term : terms) {
                if (!term.matches(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Override
    public E get(int index) {
        // Reading results makes no thread check, so this stub answers from any thread, whereas
        // Realm throws IllegalStateException when results are used off the thread that opened
        // their Realm.
        return evaluate().get(index);
    }

    @Override
    public int size() {
        return evaluate().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(evaluate()).iterator();
    }

    public E first() {
        List<E> rows = evaluate();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /** Deletes every object matching now; returns whether there was any. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        List<E> rows = evaluate();
        for (E row : rows) {
            store.delete(row);
        }
        return !rows.isEmpty();
    }
}
