package au.com.lanvobex.humm;

/**
 * Array growth arithmetic of the copied list code.
 */
public final class Outlines {
    private Outlines() {
    }

    /** The new capacity for size elements: size * multiplier / divisor + extra. */
    public static int growCapacity(int size, int multiplier, int divisor, int extra) {
        return size * multiplier / divisor + extra;
    }
}
