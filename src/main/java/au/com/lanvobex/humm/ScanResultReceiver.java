/*
 * Turns the scanner's result broadcast into one of two callbacks that subclasses implement,
 * onDocumentScanned for a document and onScanError for an error.
 */
package au.com.lanvobex.humm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellenix.ides.Document;

/**
 * Receives the document scanner's result broadcast
 * ("com.idscanbiometrics.idsmart.DocumentRecognitionService.requestFinished"): a Document under
 * DocumentScannerConstants.RESULT_KEY, or an ActionResult2 under ERROR_KEY.
 */
public abstract class ScanResultReceiver extends BroadcastReceiver {

    public abstract void onDocumentScanned(Context context, Document document);

    public abstract void onScanError(Context context, ScanError error);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A document takes precedence: when it is present the error extra is never read. When
        // neither extra is present the broadcast is ignored.
        Document document = intent.getParcelableExtra(DocumentScannerConstants.RESULT_KEY);
        if (document != null) {
            onDocumentScanned(context, document);
            return;
        }
        ActionResult2 error = intent.getParcelableExtra(DocumentScannerConstants.ERROR_KEY);
        if (error != null) {
            // Only the code and message of the ActionResult2 reach the subclass, wrapped in a
            // ScanError.
            onScanError(context, new ScanError(error.code, error.message));
        }
    }
}
