package au.com.lanvobex.humm;

import android.graphics.Bitmap;

/**
 * Hears the camera screen: the camera has started, a preview frame or a still photo is ready, the
 * user cancelled, or the camera failed.
 */
public interface CancelListener extends ImageLoadCallback {
    void onFinished();

    void onChunkReceived(byte[] frame, Integer width, Integer height);

    void onStillCaptureStarted();

    @Override
    default void onStarted() {
        onStillCaptureStarted();
    }

    void onBitmapLoaded(Bitmap bitmap);

    void onCancel();

    void onError3(Exception exception);
}
