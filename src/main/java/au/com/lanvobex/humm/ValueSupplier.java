package au.com.lanvobex.humm;

/**
 * Supplies the current value of one measurement setting; each call reads it again.
 */
public interface ValueSupplier {
    Object get();
}
