package au.com.lanvobex.humm;

/**
 * Hears the camera screen as the scanner does (ImageLoadCallback: the camera has started, a preview
 * frame or a still photo is ready, the user cancelled, or the camera failed); the camera's capture
 * start is the still capture starting.
 */
public interface CancelListener extends ImageLoadCallback {
    void onStillCaptureStarted();

    @Override
    default void onStarted() {
        onStillCaptureStarted();
    }
}
