/*
 * Receives the answer to a Retrofit upload call in one of two modes. Built with a sink, it
 * completes that CompletableDeferred with the body or fails it with a ScanException. Built with a
 * client and resultCallback, it logs the status code and forwards success or error to
 * resultCallback. Both onResponse and onFailure choose the mode by whether resultCallback is null.
 */
package au.com.lanvobex.humm;

import com.renvovo.idscan.bento.enterprice.ResponseUpload;

import kotlinx.coroutines.CompletableDeferred;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UploadCallback implements ServerResponseListener, Callback<ResponseUpload> {
    public final CompletableDeferred sink;

    /** The skip call of the NFC step (NfcFlowHandler): its answer goes to resultCallback. */
    public EnterpriseConfig client;
    public String journeyId;
    public String message;
    public ResultCallback resultCallback;

    public UploadCallback(CompletableDeferred sink) {
        this.sink = sink;
    }

    public UploadCallback(EnterpriseConfig client, String journeyId, String message, ResultCallback resultCallback) {
        // This mode has no sink, so results go through resultCallback.
        this.sink = null;
        this.client = client;
        this.journeyId = journeyId;
        this.message = message;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(Call<ResponseUpload> call, Response<ResponseUpload> response) {
        if (client != null) {
            // Logs, for example, "skip j1 -> 200" for a journey id of j1 and status 200.
            client.log("skip " + journeyId + " -> " + response.code());
        }
        // A non-2xx status counts as an error and passes the HTTP code and message.
        if (resultCallback == null) {
            if (response.isSuccessful()) {
                onUploaded(response.body());
            } else {
                onError(response.code(), response.message());
            }
        } else if (response.isSuccessful()) {
            resultCallback.onSuccess(response.body());
        } else {
            resultCallback.onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<ResponseUpload> call, Throwable t) {
        // Network and conversion failures carry no HTTP status, so EnterpriseConfig.errorCode
        // derives a code from the throwable.
        int code = EnterpriseConfig.errorCode(t);
        // String.valueOf turns a null message into the text "null".
        String text = String.valueOf(t.getMessage());
        if (resultCallback == null) {
            onError(code, text);
        } else {
            resultCallback.onError(code, text);
        }
    }

    @Override
    public void onUploaded(ResponseUpload responseUpload) {
        // A null response completes the sink with null.
        if (responseUpload == null) {
            this.sink.complete(null);
            return;
        }

        this.sink.complete(responseUpload);
    }

    @Override
    public void onError(int code, String message) {
        // Fails the sink with a ScanException that carries the code and message, so whoever awaits
        // it sees an exception.
        this.sink.completeExceptionally(new ScanException(code, message));
    }
}
