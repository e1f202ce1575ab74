/*
 * Generic supplier with a single get method that returns a T.
 */
package au.com.lanvobex.humm;

public interface Provider2<T> {

  T get();
}
