package au.com.lanvobex.humm;

/**
 * Hands events and conditional properties to measurement on its worker (EventDispatchTask,
 * ExecuteRequestTask).
 */
public final class EventDispatcher {
    public final Measurement measurement;

    public EventDispatcher(Measurement measurement) {
        this.measurement = measurement;
    }

    public void dispatchEvent(EventParams event, String appId) {
        measurement.core.worker.post(new EventDispatchTask(this, event, appId));
    }

    public void executeRequest(ResultParcel request) {
        measurement.core.worker.post(new ExecuteRequestTask(this, request));
    }
}
