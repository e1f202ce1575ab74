/*
 * Hands a finished task to one OnCompleteListener by posting a ListenerNotifier on the given
 * executor. The lock guards the listener field, and once that field is null, later calls return
 * without posting anything.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CompletionDispatcher<TResult> implements CompletionListenerRegistrar<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    public OnCompleteListener<TResult> listener;

    public CompletionDispatcher(@NonNull Executor executor, @NonNull OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void addOnCompleteListener(@NonNull Task<TResult> task) {
        // Only the null check runs under the lock; execute is called after the lock is released,
        // so an inline or slow executor never runs while holding it.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }

        this.executor.execute(new ListenerNotifier(this, task));
    }
}
