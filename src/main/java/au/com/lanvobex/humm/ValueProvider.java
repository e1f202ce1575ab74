package au.com.lanvobex.humm;

/**
 * A provider of values.
 *
 * @param <V>  the type of values
 */
public interface ValueProvider<V> {
  /**
   * Gets the underlying value.
   *
   * @return the value
   */
  V get();

}
