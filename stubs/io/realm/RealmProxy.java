/*
 * Stand-in for the accessor interface Realm's annotation processor generates for Biller (Realm
 * database; realm-android does not run on the JVM): the realmGet$/realmSet$ pair of each field.
 */
package io.realm;

public interface RealmProxy {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$billerId();

    void realmSet$billerId(String value);

    String realmGet$name();

    void realmSet$name(String value);

    int realmGet$code();

    void realmSet$code(int value);

    String realmGet$crn();

    void realmSet$crn(String value);
}
