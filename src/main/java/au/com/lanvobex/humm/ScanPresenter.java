package au.com.lanvobex.humm;

import android.graphics.Bitmap;

/**
 * What the document scanner screen asks of its presenter: frames and photos to process, and the
 * still-capture and teardown events.
 */
public interface ScanPresenter {
    void onFrameReady(byte[] frame, int width, int height);

    void finishWithBitmap(Bitmap bitmap);

    void onManualExtractionFinish(Bitmap bitmap);

    void onStillCaptureStarted();

    void onStillCaptureFinished();

    void onDestroy();
}
