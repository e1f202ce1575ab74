package au.com.lanvobex.humm;

/**
 * Marker argument of the EntryIterator constructor; callers pass null.
 */
public final class IteratorToken {
    private IteratorToken() {
    }
}
