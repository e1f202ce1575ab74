// Stand-in for the camera screen the liveness step uses (a device UI, named by LivenessFragment but not in
// the first commit). It is the stand-in camera CameraFragmentImpl with what LivenessFragment sets on it:
// template views by key (shown over the preview by showTemplate), an ImageLoadCallback for the frames,
// isCapturing (frames are passed on only while set) and a log level.
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CameraFragment extends CameraFragmentImpl {
    public final Map<String, PopupTemplate> templates = new HashMap<>();
    public int logLevel;

    public boolean isCapturing() {
        return isProcessing;
    }

    public void setCapturing(boolean capturing) {
        isProcessing = capturing;
    }

    public void setCurrentFacing(int facing) {
        currentFacing = facing;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /** Lays the template's view over the preview (one at a time); an unknown key shows nothing. */
    @Override
    public void showTemplate(String template, long duration) {
        super.showTemplate(template, duration);
        View root = getView();
        PopupTemplate popup = templates.get(template);
        if (!(root instanceof FrameLayout) || popup == null) {
            return;
        }
        FrameLayout frame = (FrameLayout) root;
        frame.removeAllViews();
        View overlay = popup.getView();
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        frame.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (duration > 0) {
            frame.postDelayed(() -> frame.removeView(overlay), duration);
        }
    }
}
