/*
 * Callbacks for a document scan: start, cancel, front and back bitmaps, numbered errors, messages,
 * the scanned Document and finish.
 */
package au.com.lanvobex.humm;

import android.graphics.Bitmap;

import com.wellenix.ides.Document;

public interface ScanCallback2 {
  void onStart2();
  void onCancel2();
  void onFrontImage(Bitmap image);
  void onBackImage(Bitmap image);
  void onError(int errorNumber, String errorMessage);
  void onFinish();
  void onMessage(String message);
  void onDocumentScanned(Document document);
}
