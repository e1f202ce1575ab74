/*
 * Callback contract between the liveness engine and its client, one method per kind of event;
 * LivenessSdkListener forwards three of them to its own names.
 */
package au.com.lanvobex.humm;

import android.graphics.Bitmap;

import com.wellenix.idfb.liveness.models.Action;
import com.wellenix.idfb.liveness.models.ActionResultState;
import com.wellenix.idfb.liveness.models.AggregatedResult;
import com.wellenix.idfb.liveness.models.Error;

/**
 * What the Liveness engine reports to its client, on the main thread.
 */
public interface LivenessCallback {

    /**
     * LivenessSdkListener forwards this to onInitializationDone.
     */
    void onInitialized();

    void onError(Error error);

    void onResult(AggregatedResult result);

    void onAudit(ActionResultState state);

    void onActionEvent(Action action);

    void onAngle(boolean isSide, float roll, float yaw);

    void onNewImage(Bitmap image);
}
