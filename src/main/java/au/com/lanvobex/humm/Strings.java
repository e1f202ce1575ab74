package au.com.lanvobex.humm;

/**
 * String concatenation helper of the copied library code.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * Joins the five parts in order; capacity is the expected length of the result.
     */
    public static String concat(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }
}
