package au.com.lanvobex.humm;

import com.wellenix.idfb.liveness.models.ActionResultState;
import com.wellenix.idfb.liveness.models.AggregatedResult;

/**
 * LivenessCallback under the names LivenessEventListener implements: onInitializationDone,
 * onResultEvent and onActionEventAudit receive the engine's onInitialized, onResult and onAudit.
 */
public interface LivenessSdkListener extends LivenessCallback {
    void onInitializationDone();

    void onResultEvent(AggregatedResult result);

    void onActionEventAudit(ActionResultState state);

    @Override
    default void onInitialized() {
        onInitializationDone();
    }

    @Override
    default void onResult(AggregatedResult result) {
        onResultEvent(result);
    }

    @Override
    default void onAudit(ActionResultState state) {
        onActionEventAudit(state);
    }
}
