// Stand-in for Realm Java's io.realm.RealmList: a plain list field of a RealmObject.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
