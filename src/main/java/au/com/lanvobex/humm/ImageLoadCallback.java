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

    void onError3(Exception e);

    void onStarted();

    void onCancel();
}
