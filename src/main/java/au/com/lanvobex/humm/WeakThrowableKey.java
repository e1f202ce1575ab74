package au.com.lanvobex.humm;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Key of SuppressedThrowableCache: holds its throwable weakly and compares by identity, so a
 * throwable with an overridden equals still gets its own entry. Given a queue, the key is
 * enqueued there once the throwable is collected.
 */
public final class WeakThrowableKey extends WeakReference<Throwable> {
    private final int hashCode;

    public WeakThrowableKey(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        this.hashCode = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof WeakThrowableKey && get() != null && get() == ((WeakThrowableKey) other).get();
    }
}
