package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The SplitCompat instance installed in this process, if any (null while SplitCompat is off).
 */
public final class SplitCompatState {
    public static final AtomicReference<Object> active = new AtomicReference<>();

    private SplitCompatState() {
    }
}
