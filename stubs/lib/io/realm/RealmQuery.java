// Stand-in for Realm's RealmQuery (Realm's native library cannot load on a JVM host): conditions
// on the fields of one model class, run over the in-memory store when a find method is called.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.findField(clazz, fieldName);
        conditions.add(o -> Objects.equals(Realm.read(field, o), value));
        return this;
    }

    /** Objects of the class that meet every condition, in the order they were first stored. */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E object : realm.objectsOf(clazz)) {
            boolean all = true;
            for (Predicate<Object> c : conditions) all &= c.test(object);
            if (all) matches.add(object);
        }
        return new RealmResults<>(matches);
    }

    /** The first match, or null when nothing matches. */
    public E findFirst() {
        RealmResults<E> matches = findAll();
        return matches.isEmpty() ? null : matches.get(0);
    }
}
