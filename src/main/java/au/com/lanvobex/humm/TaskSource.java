package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;

/**
 * A continuation that returns a task (continueWithTask): ContinuationRunnable runs continuation on
 * the finished task and hands the task it returns to this source, which passes that task's result,
 * failure or cancellation on to completion.
 */
public class TaskSource<TResult, TContinuationResult>
        implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCompleteListener<TContinuationResult> {
    public final Continuation<TResult, Task<TContinuationResult>> continuation;
    public final TaskCompletionSource<TContinuationResult> completion;

    public TaskSource(Continuation<TResult, Task<TContinuationResult>> continuation, TaskCompletionSource<TContinuationResult> completion) {
        this.continuation = continuation;
        this.completion = completion;
    }

    @Override
    public void onSuccess(TContinuationResult result) {
        completion.trySetResult(result);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        completion.trySetException(e);
    }

    @Override
    public void onComplete(@NonNull Task<TContinuationResult> task) {
        if (task.isCanceled()) {
            completion.trySetException(new CancellationException("Continuation task was canceled"));
        }
    }
}
