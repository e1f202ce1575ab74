/*
 * Stand-in for the interface Realm's generated proxies of managed objects implement (Realm
 * database; realm-android does not run on the JVM). Nothing implements it here, so models never
 * see a managed context.
 */
package io.realm;

public interface ManagedProxy {
    void injectContext();
}
