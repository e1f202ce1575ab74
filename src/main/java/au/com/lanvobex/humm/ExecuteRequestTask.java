/*
 * Applies one request to the dispatcher's measurement when run. It first makes the measurement
 * ready, then looks up the account record for the request key. It then passes the request and
 * record to the missing-value handler or the value handler, depending on whether the request's
 * status currently holds a value.
 */
package au.com.lanvobex.humm;

import java.util.Objects;

public final class ExecuteRequestTask implements Runnable {

    public final EventDispatcher holder;
    public final ResultParcel request;

    public ExecuteRequestTask(EventDispatcher holder, ResultParcel request) {
        this.holder = holder;
        this.request = request;
    }

    @Override
    public final void run() {
        holder.measurement.ensureReady();
        if (request.status.getValue() == null) {
            Measurement measurement = holder.measurement;
            ResultParcel request = this.request;
            Objects.requireNonNull(measurement);

            AccountRecord record = measurement.findRecord(request.key);
            // When no record matches the key, the request is dropped without calling either
            // handler.
            if (record != null) {
                measurement.handleMissingValue(request, record);
            }
        } else {
            Measurement measurement = holder.measurement;
            ResultParcel request = this.request;
            Objects.requireNonNull(measurement);

            AccountRecord record = measurement.findRecord(request.key);
            if (record != null) {
                measurement.handleValue(request, record);
            }
        }
    }
}
