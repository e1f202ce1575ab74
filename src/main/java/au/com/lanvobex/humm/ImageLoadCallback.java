package au.com.lanvobex.humm;

import android.graphics.Bitmap;

/**
 * Callbacks for one image load; byte counts are passed as boxed Integer values.
 */
public interface ImageLoadCallback
{
    void onFinished();

    void onBitmapLoaded(Bitmap bitmap);

    void onChunkReceived(byte[] chunk, Integer bytes, Integer total);

    /** Implementations override onError3 or onError; each hands on to the other. */
    default void onError3(Exception e) {
        onError(e);
    }

    default void onError(Exception e) {
        onError3(e);
    }

    void onStarted();

    void onCancel();
}
