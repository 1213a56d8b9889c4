// Stand-in for Realm Java's io.realm.RealmQuery over the in-memory Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() <= value);
    }

    /**
     * This stub gathers a fixed list at this call, while Realm's RealmResults is live and follows
     * later changes to the Realm.
     */
    public RealmResults<E> findAll() {
        List<Object> keys = new ArrayList<>();
        List<E> rows = new ArrayList<>();
        for (Map.Entry<Object, E> e : realm.rows(clazz).entrySet()) {
            boolean match = true;
            for (Predicate<Object> c : conditions) {
                if (!c.test(e.getValue())) {
                    match = false;
                    break;
                }
            }
            if (match) {
                keys.add(e.getKey());
                rows.add(e.getValue());
            }
        }
        return new RealmResults<>(realm, clazz, keys, Realm.copies(rows));
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field f = Realm.field(clazz, fieldName);
        conditions.add(o -> test.test(Realm.read(f, o)));
        return this;
    }
}
