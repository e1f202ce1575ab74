/*
 * Creates a Schema for a given class.
 */
package au.com.lanvobex.humm;

public interface ProviderFactory2 {
    <T> Schema<T> create(Class<T> clazz);
}
