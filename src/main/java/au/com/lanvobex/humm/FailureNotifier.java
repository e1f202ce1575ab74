/*
 * Runnable that reports a task's failure: while holding the owner's b monitor, it reads listener c
 * and, if one is set, passes it the task's exception, so the read and the call happen under one
 * lock.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class FailureNotifier implements Runnable {
    public final FailureListenerHolder owner;
    public final Task result;

    public FailureNotifier(FailureListenerHolder owner, Task result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        synchronized (this.owner.b) {
            OnFailureListener listener = this.owner.c;
            if (listener != null) {
                listener.onFailure(this.result.getException());
            }
        }
    }
}
