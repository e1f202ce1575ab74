/*
 * Stand-in for io.realm.RealmObject (Realm database; realm-android needs native libraries and a
 * bytecode transformer that don't run on the JVM). A plain base class: objects stay unmanaged,
 * their fields are ordinary Java fields.
 */
package io.realm;

public abstract class RealmObject {
}
