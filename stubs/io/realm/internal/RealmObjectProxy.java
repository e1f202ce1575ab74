/*
 * Stand-in for io.realm.internal.RealmObjectProxy, the interface of Realm's generated proxies of
 * managed objects (Realm database; realm-android does not run on the JVM). Nothing implements it
 * here, so models never see a managed context.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
