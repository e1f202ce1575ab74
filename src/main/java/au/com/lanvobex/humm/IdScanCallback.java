package au.com.lanvobex.humm;

/**
 * Hears the outcome of uploading a scanned document to the ID-scan server (IdScanController,
 * SubmitDocumentJob).
 */
public interface IdScanCallback {

    void onUploadCompleted(String journeyId);

    void onUploadError(int code, String message);

    void reportError(Exception e);
}
