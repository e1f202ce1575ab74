/*
 * Hands each successful Task to an executor for delivery to an OnSuccessListener, unless listener
 * is null. The lock guards that field.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompletionListener<TResult> implements CompletionListenerRegistrar<TResult> {
  public OnSuccessListener<? super TResult> listener;
  public final Executor executor;

  public final Object lock = new Object();

  public TaskCompletionListener(
      @NonNull Executor executor,
      @NonNull OnSuccessListener<? super TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void addOnCompleteListener(@NonNull Task<TResult> task) {
    // Nothing is scheduled unless task.isSuccessful() returns true.
    if (task.isSuccessful()) {
      // The null check runs under the lock, but execute is called after the lock is released, so
      // the executor's work never runs while the lock is held.
      synchronized (this.lock) {
        if (this.listener == null) {
          return;
        }
      }
      executor.execute(new ResultDeliveryRunnable(this, task));
    }
  }
}
