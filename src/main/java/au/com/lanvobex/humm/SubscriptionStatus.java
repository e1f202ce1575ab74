/*
 * Subscription states, each paired with a fixed integer code that getValue returns.
 */
package au.com.lanvobex.humm;

public enum SubscriptionStatus {
    EXPIRED(0),
    ACTIVE(1),
    GIFTED(2);

    private final int value;

    SubscriptionStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
