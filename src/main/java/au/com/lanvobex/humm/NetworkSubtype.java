package au.com.lanvobex.humm;

/**
 * A network or background-data value of the event transport's metadata, carrying the number it is
 * stored under.
 */
public interface NetworkSubtype extends IndexedItem {
    int getNumber();
}
