package au.com.lanvobex.humm;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A task that its owner completes by hand: with a result, a failure, or by canceling it.
 */
public final class TaskImpl<TResult> {
    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    private final TaskCompletionSource<TResult> source = new TaskCompletionSource<>(cancellation.getToken());

    public Task<TResult> getTask() {
        return source.getTask();
    }

    public void setResult(TResult result) {
        source.setResult(result);
    }

    public void setException(Exception e) {
        source.setException(e);
    }

    public void setCanceled() {
        cancellation.cancel();
    }
}
