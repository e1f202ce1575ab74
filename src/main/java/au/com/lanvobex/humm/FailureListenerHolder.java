package au.com.lanvobex.humm;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Holds the failure listener a FailureNotifier calls (c), guarded by its lock (b); the listener is
 * cleared to null once it must no longer be called.
 */
public final class FailureListenerHolder {
    public final Object b = new Object();
    public OnFailureListener c;

    public FailureListenerHolder(OnFailureListener listener) {
        this.c = listener;
    }
}
