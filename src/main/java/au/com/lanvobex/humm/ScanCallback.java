/*
 * Receives the outcome of a scan: either an error message or the resulting Document.
 */
package au.com.lanvobex.humm;

import com.wellenix.ides.Document;

public interface ScanCallback {
    void onError(String message);

    void onSuccess(Document document);
}
