package au.com.lanvobex.humm;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Told how each of several tasks ended (TaskCounter counts them until all have).
 */
public interface CombinedTaskListener extends OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
}
