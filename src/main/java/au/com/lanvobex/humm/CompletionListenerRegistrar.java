package au.com.lanvobex.humm;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;

/**
 * @param <TResult> the type parameter
 */
public interface CompletionListenerRegistrar<TResult> {

    /**
     * @param task the task
     */
    void addOnCompleteListener(@NonNull Task<TResult> task);
}
