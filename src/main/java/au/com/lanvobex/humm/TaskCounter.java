package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;

public final class TaskCounter implements CombinedTaskListener {
    public final int n;
    public final TaskImpl<Void> tcs;

    public final Object lock = new Object();
    public int successCount;
    public int failureCount;
    public int canceledCount;
    public Exception exception;
    public boolean canceled;

    public TaskCounter(int total, TaskImpl<Void> completion) {
        super();

        n = total;
        tcs = completion;

    }


    @Override
    public final void onFailure(@NonNull Exception exception) {
        Object lock = this.lock;

        synchronized(lock) {
            failureCount++;
            this.exception = exception;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object result) {

        Object lock = this.lock;

        synchronized(lock) {
            successCount++;
            checkCompletion();
        }
    }

    @Override
    public final void onCanceled() {
        Object lock = this.lock;

        synchronized(lock) {
            canceledCount++;
            canceled = true;
            checkCompletion();
        }
    }

    // Completes the combined task once every underlying task has reported.
    public final void checkCompletion() {
        int successCount = this.successCount;
        if(successCount + failureCount + canceledCount == n) {
            if(exception != null) {
                TaskImpl<Void> completion = tcs;
                int failures = failureCount;
                int total = n;
                StringBuilder message = new StringBuilder(54);
                message.append(failures);
                message.append(" out of ");
                message.append(total);
                message.append(" underlying tasks failed");

                completion.setException(new ExecutionException(message.toString(), exception));
            } else if(canceled) {
                tcs.setCanceled();
            } else {
                tcs.setResult(null);
            }
        }
    }

}
