// Stand-in for Realm Java's io.realm.RealmObject: base class of the objects kept in the in-memory Realm.
package io.realm;

public abstract class RealmObject {
}
