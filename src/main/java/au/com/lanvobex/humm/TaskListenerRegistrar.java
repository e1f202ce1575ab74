package au.com.lanvobex.humm;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;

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
    void addOnCompleteListener(@NonNull Task<TResult> task);

}
