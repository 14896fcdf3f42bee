// Stand-in for Realm's RealmObject (Realm's native library cannot load on a JVM host): the base
// class of model classes kept by the in-memory Realm stand-in.
package io.realm;

public abstract class RealmObject {
}
