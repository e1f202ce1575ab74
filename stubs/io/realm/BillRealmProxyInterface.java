/*
 * Stand-in for the accessor interface Realm's annotation processor generates for Bill (Realm
 * database; realm-android does not run on the JVM): the realmGet$/realmSet$ pair of each field.
 */
package io.realm;

import java.util.Date;

public interface BillRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$billerName();

    void realmSet$billerName(String value);

    int realmGet$billerCode();

    void realmSet$billerCode(int value);

    String realmGet$crn();

    void realmSet$crn(String value);

    double realmGet$amount();

    void realmSet$amount(double value);

    Date realmGet$date();

    void realmSet$date(Date value);
}
