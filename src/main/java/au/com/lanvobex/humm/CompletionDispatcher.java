package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class CompletionDispatcher<TResult> implements CompletionListenerRegistrar<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    public TaskListenerRegistrar<TResult> listener;

    public CompletionDispatcher(@NonNull Executor executor, @NonNull TaskListenerRegistrar<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void addOnCompleteListener(@NonNull Task<TResult> task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }

        this.executor.execute(new ListenerNotifier(this, task));
    }
}
