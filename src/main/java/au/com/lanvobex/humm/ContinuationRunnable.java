/*
 * Runs a continuation on a finished task and links the task it returns to a completion source. If
 * the continuation throws or returns null, the source is completed with an exception. Otherwise
 * the source is added as success, failure and completion listener on the returned task, using the
 * background executor. The second constructor adapts a success continuation so that it receives
 * the finished task's result.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class ContinuationRunnable implements Runnable {
    public final Task continuation;
    public final TaskSource source;

   public ContinuationRunnable(TaskSource source, Task continuation) {
        this.source = source;
        this.continuation = continuation;
    }

    /** Runs a success continuation (onSuccessTask) on the finished task's result. */
    public ContinuationRunnable(ContinuationTaskRunner runner, Task finished) {
        this(new TaskSource(task -> runner.continuation.then(task.getResult()), runner.completionSource), finished);
    }

    public final void run() {
        Task continuedTask;
        try {
            // The continuation receives the finished task itself, not its result.
            continuedTask = (Task) this.source.continuation.then(this.continuation);
        } catch (ProcessingException e) {
            // A ProcessingException whose cause is an Exception is unwrapped so the source fails
            // with that cause. Any other cause, such as an Error, keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                this.source.completion.setException((Exception) e.getCause());
            } else {
                this.source.completion.setException(e);
            }
            return;
        } catch (Exception e) {
            this.source.completion.setException(e);
            return;
        }
        // A null task cannot carry an outcome, so it is reported as a NullPointerException on the
        // source.
        if (continuedTask == null) {
            this.source.completion.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        // All three listeners run on the background executor, and the source receives whichever
        // outcome the returned task reaches.
        Executor executor = ExecutorHolder.BACKGROUND_EXECUTOR;
        continuedTask.addOnSuccessListener(executor, this.source);
        continuedTask.addOnFailureListener(executor, this.source);
        continuedTask.addOnCompleteListener(executor, this.source);
    }
}
