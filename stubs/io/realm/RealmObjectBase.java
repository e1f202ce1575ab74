/*
 * Stand-in for the Realm base class of managed model objects (Realm database; realm-android does
 * not run on the JVM). Plain base class: objects stay unmanaged.
 */
package io.realm;

public abstract class RealmObjectBase extends RealmObject {
}
