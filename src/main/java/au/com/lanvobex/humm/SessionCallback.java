package au.com.lanvobex.humm;

import androidx.fragment.app.Fragment;

/**
 * The host app's own progress screen for the customer journey (handed in by its
 * JourneyActionResolver): shown while the journey waits for the server, and told of a call that
 * failed (9997 unreachable, 9998 timeout) instead of the journey's own dialog.
 */
public abstract class SessionCallback extends Fragment {
    public abstract String getFragmentTag();

    public abstract void showError(int code, String message);
}
