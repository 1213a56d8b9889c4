// Stand-in for Realm Java's io.realm.RealmResults: the rows a query found in the in-memory Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object> keys;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<Object> keys, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.keys = keys;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        realm.checkOpen();
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** A new result in the given order of one field; nulls come first in ascending order, as in Realm. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field f = Realm.field(clazz, fieldName);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) order.add(i);
        Comparator<Integer> byField = Comparator.comparing(i -> (Comparable) Realm.read(f, rows.get(i)),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        List<Object> k = new ArrayList<>();
        List<E> r = new ArrayList<>();
        for (int i : order) {
            k.add(keys.get(i));
            r.add(rows.get(i));
        }
        return new RealmResults<>(realm, clazz, k, r);
    }

    /**
     * Clearing empties only this result, so a sorted result made from it keeps its rows, unlike
     * Realm's live results, which all drop deleted objects.
     */
    public boolean deleteAllFromRealm() {
        boolean removed = realm.remove(clazz, keys);
        keys.clear();
        rows.clear();
        return removed;
    }
}
