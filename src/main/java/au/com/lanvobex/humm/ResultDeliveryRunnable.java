/*
 * Runnable that hands a Play services Task's result to the OnSuccessListener stored on a
 * TaskCompletionListener.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class ResultDeliveryRunnable implements Runnable {
    public final TaskCompletionListener completionListener;
    public final Task task;

    public ResultDeliveryRunnable(TaskCompletionListener taskCompletionListener, Task task) {
        this.completionListener = taskCompletionListener;
        this.task = task;
    }

    @Override
    public final void run() {
        TaskCompletionListener taskCompletionListener = this.completionListener;
        // The listener is read and called under the completion listener's lock; when it is null
        // the task result is never read, so getResult is not called.
        synchronized (taskCompletionListener.lock) {
            OnSuccessListener onSuccessListener = taskCompletionListener.listener;
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess(this.task.getResult());
            }
        }
    }
}
