package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to the given looper (ExecutorHolder posts main-thread work through it).
 */
public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
