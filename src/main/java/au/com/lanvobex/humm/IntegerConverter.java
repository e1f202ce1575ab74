package au.com.lanvobex.humm;

/**
 * Declares the ValueConverter mapping from Integer to ConvertedValue, with no members of its own.
 */
public final class IntegerConverter implements ValueConverter<Integer, ConvertedValue> {
}
