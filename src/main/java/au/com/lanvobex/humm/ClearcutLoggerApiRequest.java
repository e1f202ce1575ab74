/*
 * Runs one logging request against a connected client. It fills the logger's message client data
 * from its producer when that data is empty, then serializes the message into the logger's
 * payload. Finally it hands the logger to the remote service, with a callback that wraps this
 * request. A runtime failure while producing or serializing marks the request failed with status
 * code 10 and skips the service call.
 */
package au.com.lanvobex.humm;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ClearcutLoggerApiRequest extends ApiRequest<Status, ClearcutClient> {
    public final ClearcutLogger logger;

    public ClearcutLoggerApiRequest(ClearcutLogger logger, GoogleApiClient callback) {
        super(ApiConstants.CLEARCUT_API, callback);
        this.logger = logger;
    }

    @Override
    public final Result createResult(Status status) {
        // The status itself serves as the result.
        return status;
    }

    @Override
    public final void execute(Api.AnyClient apiClient) throws RemoteException {
        ClearcutClient clearcutClient = (ClearcutClient) apiClient;

        ResultCallback3 callback = new ResultCallback3(this);

        try {
            ClearcutLogger logger = this.logger;
            ApiConstants.MessageProducer producer = logger.producer;
            if (producer != null) {
                LogEventMessage event = logger.message;
                // Producer output is used only when no client data is present, so data already set
                // is kept.
                if (event.clientData.length == 0) {
                    event.clientData = producer.produce();
                }
            }

            ProtoMessage message = logger.message;
            int size = message.getSerializedSize();
            // The buffer is sized to the message's reported serialized size before serializeTo
            // writes into it.
            byte[] bytes = new byte[size];
            ProtoMessage.serializeTo(message, bytes, size);
            logger.payload = bytes;

        } catch (RuntimeException e) {
            Log.e("ClearcutLoggerApiImpl", "derived ClearcutLogger.MessageProducer ", e);
            setFailedResult(new Status(10, "MessageProducer"));
            return;
        }

        ((ClearcutService) clearcutClient.getService()).logEvent(callback, this.logger);
    }
}
