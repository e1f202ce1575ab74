package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Raised by ContentChangeObserver when observed content changes.
 */
public final class ContentState {
    public static final AtomicBoolean changed = new AtomicBoolean(false);
}
