/*
 * One callback per scan outcome, each given the Context: the scanned Document, or a ScanError for
 * a cancel or a failure.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import com.wellenix.ides.Document;

/**
 * Hears the document scanner's outcome through IdScanController.
 */
public interface IdScanListener {

    void onDocumentScanned(Context context, Document document);

    void onScanCancelled(Context context, ScanError error);

    void onScanError(Context context, ScanError error);
}
