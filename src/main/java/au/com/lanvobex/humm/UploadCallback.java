package au.com.lanvobex.humm;

import com.renvovo.idscan.bento.enterprice.ResponseUpload;

public final class UploadCallback implements ServerResponseListener {
    public final ResultEmitter sink;

    public UploadCallback(ResultEmitter sink) {
        this.sink = sink;
    }

    @Override
    public void onUploaded(ResponseUpload responseUpload) {
        // A null response returns without ever resuming the sink.
        if (responseUpload == null) {
            return;
        }

        this.sink.resume(responseUpload);
    }

    @Override
    public void onError(int code, String message) {
        // Errors reach the sink as a ScanException carrying code and message.
        this.sink.resumeWithError(new ScanException(code, message));
    }
}
