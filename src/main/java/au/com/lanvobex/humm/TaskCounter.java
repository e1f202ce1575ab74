/*
 * Listener shared by a fixed number of tasks that counts successes, failures and cancellations
 * under one lock. It settles the completion task once the three counts add up to taskCount. A
 * failure outranks a cancellation, which outranks success, and the exception used as cause is the
 * last failure reported.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;

public final class TaskCounter implements CombinedTaskListener {
    public final int taskCount;
    public final TaskImpl<Void> completion;

    /**
     * All counters, exception and canceled are read and written only inside synchronized(lock).
     */
    public final Object lock = new Object();
    public int successCount;
    public int failureCount;
    public int canceledCount;
    public Exception exception;
    public boolean canceled;

    public TaskCounter(int total, TaskImpl<Void> completion) {
        super();

        taskCount = total;
        this.completion = completion;

    }


    @Override
    public final void onFailure(@NonNull Exception exception) {
        synchronized(this.lock) {
            failureCount++;
            // Each failure overwrites the previous one, so only the latest exception becomes the
            // cause.
            this.exception = exception;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object result) {

        synchronized(this.lock) {
            successCount++;
            checkCompletion();
        }
    }

    @Override
    public final void onCanceled() {
        synchronized(this.lock) {
            canceledCount++;
            canceled = true;
            checkCompletion();
        }
    }

    // Completes the combined task once every underlying task has reported.
    public final void checkCompletion() {
        int successCount = this.successCount;
        // The == test fires once, on the report that makes the sum reach taskCount. Example with
        // taskCount 3: success, failure, cancel gives sum 3 with an exception set, so completion
        // fails with "1 out of 3 underlying tasks failed". With taskCount 0 the first report
        // already makes the sum 1, so this never fires.
        if(successCount + failureCount + canceledCount == taskCount) {
            if(exception != null) {
                TaskImpl<Void> completion = this.completion;
                int failures = failureCount;
                int total = taskCount;
                // 54 is only an initial capacity; the builder grows if the numbers need more room.
                StringBuilder message = new StringBuilder(54);
                message.append(failures);
                message.append(" out of ");
                message.append(total);
                message.append(" underlying tasks failed");

                completion.setException(new ExecutionException(message.toString(), exception));
            } else if(canceled) {
                completion.setCanceled();
            } else {
                completion.setResult(null);
            }
        }
    }

}
