package au.com.lanvobex.humm;

/**
 * The writer an UnknownFieldSetSchema writes its fields to; it declares no members of its own.
 */
public interface MessageWriter {
}
