package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

/**
 * @param <TResult> the type parameter
 */
public interface CompletionListenerRegistrar<TResult> {

    /**
     * @param task the task
     */
    void addOnCompleteListener(@NonNull s91<TResult> task);
}
