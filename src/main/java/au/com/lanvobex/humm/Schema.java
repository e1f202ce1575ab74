package au.com.lanvobex.humm;

/**
 * The schema that reads and writes messages of type T; it declares no members of its own here.
 */
public interface Schema<T> {
}
