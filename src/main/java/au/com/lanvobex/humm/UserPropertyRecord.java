package au.com.lanvobex.humm;

/**
 * A user property as the app sets it (name, value, when and from where); UserAttributeParcel is
 * made from one.
 */
public final class UserPropertyRecord {
    public final String name;
    public final long timestamp;
    public final Object value;
    public final String origin;

    public UserPropertyRecord(String name, long timestamp, Object value, String origin) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        this.origin = origin;
    }
}
