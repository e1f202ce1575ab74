package au.com.lanvobex.humm;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;

/**
 * Computes a result from a completed {@link Task}.
 *
 * @param <TResult> The type result from the {@link Task} being continued
 * @param <TContinuationResult> The type continuation will return
 */
public interface TaskContinuation<TResult, TContinuationResult> {
  /**
   * @param task the completed task
   * @throws Exception if unable to compute a result
   */
  TContinuationResult continueWith(@NonNull Task<TResult> task) throws Exception;
}
