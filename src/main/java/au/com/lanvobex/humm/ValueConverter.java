package au.com.lanvobex.humm;

/**
 * Marks a conversion from values of type F to values of type T; it declares no members.
 */
public interface ValueConverter<F, T> {
}
