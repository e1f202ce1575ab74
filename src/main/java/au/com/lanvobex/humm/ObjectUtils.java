package au.com.lanvobex.humm;

/**
 * Null check and comparison helpers for the date and time code.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Returns value, or throws NullPointerException naming it when it is null.
     */
    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    public static int compare(long first, long second) {
        return Long.compare(first, second);
    }
}
