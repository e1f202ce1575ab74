package au.com.lanvobex.humm;

/**
 * The value IntegerConverter converts an Integer to; it declares no members of its own.
 */
public final class ConvertedValue {
}
