package au.com.lanvobex.humm;

import android.graphics.Bitmap;

/**
 * What the customer journey screen (CustomerJourneyActivity) hands its journey: the camera's
 * frames and photos, the cropped image of a manual extraction, the progress dialog's buttons, and
 * the start and the user's exit.
 */
public interface ImageCaptureListener {
    void start();

    boolean isRunning();

    void onFrame(byte[] frameData, int width, int height);

    void onBitmapCaptured(Bitmap bitmap);

    void onManualExtractionFinish(Bitmap bitmap);

    /** The dialog's cancel button after a failed call: the journey ends with that error. */
    void onRetry();

    /** The dialog's retry button: a failed upload is sent again. */
    void onResume();

    void onExit();
}
