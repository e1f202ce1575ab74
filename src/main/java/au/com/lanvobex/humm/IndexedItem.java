package au.com.lanvobex.humm;

/**
 * An item an IndexedProvider hands out by position.
 */
public interface IndexedItem {
}
