package au.com.lanvobex.humm;

import android.graphics.Bitmap;

/** What an ImageLoadCallback does for the events it has no use for: it logs them. */
public final class ImageLoadCallbackDefaults {
    public static void onCancel(ImageLoadCallback callback) {
        Logger.debug(LivenessConstants.TAG, "onCancel()");
    }

    public static void onStarted(ImageLoadCallback callback) {
        Logger.debug(LivenessConstants.TAG, "onStarted()");
    }

    public static void onBitmapLoaded(ImageLoadCallback callback, Bitmap bitmap) {
        Logger.debug(LivenessConstants.TAG, "onBitmapLoaded()");
    }
}
