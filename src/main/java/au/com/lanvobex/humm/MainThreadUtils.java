package au.com.lanvobex.humm;

import android.os.Looper;

public final class MainThreadUtils {

    /**
     * @return true if the current thread is UI (main) thread
     */
    public static boolean isOnMainThread() {
        // myLooper is null on threads without a looper, so those threads give false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
