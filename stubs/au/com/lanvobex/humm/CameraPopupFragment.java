// Stand-in for the scanner's camera screen base class (a device UI: preview, flash/facing/capture buttons,
// template and popup overlays), which the first commit names but does not hold. It keeps the settings the
// scanner gives it and hands the camera's frames and photos to cancelListener; CameraFragmentImpl (the
// stand-in beside it) is the camera that produces them.
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.Map;

public abstract class CameraPopupFragment extends Fragment {
    public ImageLoadCallback cancelListener;
    public int defaultCameraFacing;
    public boolean tapToFocus;
    public int imageSize;
    public String[] templateKeys = new String[0];
    public boolean flashButtonVisible;
    public boolean facingButtonVisible;
    public boolean infoButtonVisible;
    public boolean captureButtonVisible;
    public boolean cancelButtonVisible;
    public String template;
    public String popupMessage;
    public long popupDuration;
    public Map<String, String> setting;
    public boolean loggingEnabled;

    public static final class Builder {
        public final Bundle arguments = new Bundle();

        public Builder setTapToFocus(boolean tapToFocus) {
            arguments.putBoolean("tap_to_focus", tapToFocus);
            return this;
        }

        public Builder setDefaultCameraFacing(int facing) {
            arguments.putInt("default_camera_facing", facing);
            return this;
        }

        public Builder setTemplateKeys(String... keys) {
            arguments.putStringArray("template_keys", keys);
            return this;
        }

        public Builder setImageSize(int size) {
            arguments.putInt("image_size", size);
            return this;
        }

        public CameraPopupFragment build() {
            CameraFragmentImpl fragment = new CameraFragment();
            fragment.setArguments(new Bundle(arguments));
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        tapToFocus = args.getBoolean("tap_to_focus");
        defaultCameraFacing = args.getInt("default_camera_facing");
        imageSize = args.getInt("image_size", 1);
        String[] keys = args.getStringArray("template_keys");
        templateKeys = keys != null ? keys : new String[0];
        infoButtonVisible = args.getBoolean("info_button_visibility");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void applySetting(Map<String, String> setting) {
        this.setting = setting;
    }

    public void setFlashButtonVisible(boolean visible) {
        flashButtonVisible = visible;
    }

    public void setFacingButtonVisible(boolean visible) {
        facingButtonVisible = visible;
    }

    public void setInfoButtonVisible(boolean visible) {
        infoButtonVisible = visible;
    }

    public void setCaptureButtonVisible(boolean visible) {
        captureButtonVisible = visible;
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButtonVisible = visible;
    }

    public void showTemplate(String template, long duration) {
        this.template = template;
    }

    public void showPopup(String message, long duration) {
        popupMessage = message;
        popupDuration = duration;
    }
}
