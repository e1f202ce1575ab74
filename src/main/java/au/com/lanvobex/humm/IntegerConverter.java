package au.com.lanvobex.humm;

/**
 * Declares the jf0 mapping from Integer to pd0, with no members of its own.
 */
public final class IntegerConverter implements ValueConverter<Integer, ConvertedValue> {
}
