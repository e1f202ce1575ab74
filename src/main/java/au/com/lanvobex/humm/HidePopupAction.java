package au.com.lanvobex.humm;

/**
 * Posted by the customer journey screen when a step starts with the capture button hidden: once
 * the step's delay has passed, the capture button shows.
 */
public final class HidePopupAction implements Runnable {
    public final CameraPopupFragment fragment;

    public HidePopupAction(CameraPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setCaptureButtonVisible(true);
    }
}
