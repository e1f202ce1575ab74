package au.com.lanvobex.humm;

import androidx.fragment.app.Fragment;

/**
 * A screen of the host app that takes over a journey step in place of the journey's own handling
 * (JourneyActionResolver.resolveFragment).
 */
public abstract class ActionFragment extends Fragment {
}
