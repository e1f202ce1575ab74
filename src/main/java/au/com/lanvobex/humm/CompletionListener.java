package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

/**
 * Told once how a task ended: with a result, with a failure, or with neither (onComplete, for a
 * task that was canceled).
 */
public interface CompletionListener {
    void onSuccess(Object result);

    void onFailure(@NonNull Exception e);

    void onComplete();
}
