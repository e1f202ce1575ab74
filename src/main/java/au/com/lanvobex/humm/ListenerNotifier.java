/*
 * Runnable that hands a finished Task to the owning CompletionDispatcher's current listener.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ListenerNotifier implements Runnable {
    public final Task result;
    public final CompletionDispatcher owner;

    public ListenerNotifier(CompletionDispatcher completionDispatcher, Task task) {
        this.owner = completionDispatcher;
        this.result = task;
    }

    @Override
    public final void run() {
        // The listener is read and called while holding the owner's lock, so other code that uses
        // that lock cannot swap it mid-call; a null listener means nothing happens.
        synchronized (this.owner.lock) {
            OnCompleteListener listener = this.owner.listener;
            if (listener != null) {
                listener.onComplete(this.result);
            }
        }
    }
}
