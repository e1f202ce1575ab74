/*
 * Joins a task to a SuccessContinuation and feeds the outcome into a TaskCompletionSource, whose
 * task is the result callers observe. addOnCompleteListener posts a ContinuationRunnable, holding
 * this runner and the task, onto the executor. The same runner is also the success, failure and
 * cancel listener, so each outcome arrives back here and is written into completionSource.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Encapsulates a task along with how that task is to be continued.
 *
 * @param <TContinuationResult> The type of value return from the continuation.
 */
public final class ContinuationTaskRunner<TResult, TContinuationResult>
    implements OnCanceledListener,
        OnFailureListener,
        OnSuccessListener<TContinuationResult>,
        CompletionListenerRegistrar<TResult> {

  public final Executor executor;
  public final SuccessContinuation<TResult, TContinuationResult> continuation;
  /**
   * The only output channel: every listener callback completes this source.
   */
  public final TaskCompletionSource<TContinuationResult> completionSource;

  public ContinuationTaskRunner(
      @NonNull Executor executor, @NonNull SuccessContinuation<TResult, TContinuationResult> continuation,
      @NonNull TaskCompletionSource<TContinuationResult> completionSource) {
    this.executor = executor;
    this.continuation = continuation;
    this.completionSource = completionSource;
  }

  @Override
  public final void onCanceled() {
      // trySetException does nothing if the source has already completed, while setException and
      // setResult below throw when called a second time.
      completionSource.trySetException(new CancellationException("Continuation task was canceled"));
  }

  @Override
  public final void addOnCompleteListener(@NonNull Task<TResult> task) {
      // The continuation runs on the given executor rather than the caller's thread; execute only
      // queues the runnable.
      executor.execute(new ContinuationRunnable(this, task));
  }

  @Override
  public final void onFailure(@NonNull Exception e) {
      completionSource.setException(e);
  }

  @Override
  public final void onSuccess(TContinuationResult result) {
      completionSource.setResult(result);
  }
}
