package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

/**
 * The interface Listener registrar.
 *
 * @param <TResult> the type parameter
 */
public interface TaskListenerRegistrar<TResult> {

    /**
     * Add on complete listener.
     *
     * @param task the task
     */
    void addOnCompleteListener(@NonNull s91<TResult> task);

}
