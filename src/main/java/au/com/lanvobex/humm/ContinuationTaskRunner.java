package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Encapsulates a task along with how that task is to be continued.
 *
 * @param <TContinuationResult> The type of value return from the continuation.
 */
public final class ContinuationTaskRunner<TResult, TContinuationResult>
    implements OnCanceledListener,
        OnFailureListener,
        Callback<TContinuationResult>,
        CompletionListenerRegistrar<TResult> {

  public final Executor executor;
  public final ContinuationFunction<TResult, TContinuationResult> continuation;
  public final TaskCompletionSource<TContinuationResult> completionSource;

  public ContinuationTaskRunner(
      @NonNull Executor executor, @NonNull ContinuationFunction<TResult, TContinuationResult> continuation,
      @NonNull TaskCompletionSource<TContinuationResult> completionSource) {
    this.executor = executor;
    this.continuation = continuation;
    this.completionSource = completionSource;
  }

  @Override
  public final void onCanceled() {
      // Cancel, failure and success are forwarded to completionSource, so its task mirrors the
      // continuation's outcome.
      completionSource.cancel();
  }

  @Override
  public final void addOnCompleteListener(@NonNull Task<TResult> task) {
      // The continuation runs on executor rather than on the calling thread.
      executor.execute(new ContinuationRunnable(this, task));
  }

  @Override
  public final void onFailure(@NonNull Exception e) {
      completionSource.setException(e);
  }

  @Override
  public final void onSuccess(TContinuationResult p1) {
      completionSource.setResult(p1);
  }
}
