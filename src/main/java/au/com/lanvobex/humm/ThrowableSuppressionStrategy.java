/*
 * Records suppressed throwables per thrown throwable in a SuppressedThrowableCache. Each call
 * first removes the entries whose references the cache's queue has reported. It then finds or
 * creates the list for the thrown throwable and appends the suppressed one.
 */
package au.com.lanvobex.humm;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public final class ThrowableSuppressionStrategy extends SuppressionStrategy {
    public final SuppressedThrowableCache suppressedCache = new SuppressedThrowableCache();

    @Override
    public final void recordSuppressed(Throwable thrown, Throwable suppressed) {
        // This identity check runs before the null check, so passing null for both raises
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == thrown) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
        SuppressedThrowableCache cache = this.suppressedCache;
        // Drop entries whose throwables have been garbage collected
        while (true) {
            Reference poll = cache.queue.poll();
            if (poll == null) {
                break;
            }
            cache.entries.remove(poll);
        }
        // The lookup key is built without cache.queue. Only the stored key is given cache.queue.
        WeakThrowableKey key = new WeakThrowableKey(thrown, null);
        List<Throwable> list = cache.entries.get(key);
        if (list == null) {
            list = new Vector<>(2);
            List<Throwable> putIfAbsent = cache.entries.putIfAbsent(new WeakThrowableKey(thrown, cache.queue), list);
            // If another list was stored first under an equal key, that list is used, so both
            // suppressed throwables end up together. Vector synchronizes the add.
            if (putIfAbsent != null) {
                list = putIfAbsent;
            }
        }
        list.add(suppressed);
    }
}
