/*
 * Supplies IndexedItem values by integer index through one lookup.
 */
package au.com.lanvobex.humm;

public interface IndexedProvider<T extends IndexedItem> {

    T get(int index);
}
