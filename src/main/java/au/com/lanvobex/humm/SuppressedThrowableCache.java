package au.com.lanvobex.humm;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The suppressed exceptions ThrowableSuppressionStrategy records, per throwable. entries maps each
 * throwable's weak key to its suppressed list; queue receives the keys of collected throwables, whose
 * entries the strategy drops before each new record.
 */
public final class SuppressedThrowableCache {
    public final ConcurrentHashMap<WeakThrowableKey, List<Throwable>> entries = new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();
}
