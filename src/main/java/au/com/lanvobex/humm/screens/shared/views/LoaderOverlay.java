/*
 * The loading cover of the web screens (upgrade, gift-card shop, BPay checkout): a spinner and a
 * label over the content, faded in or out by LoaderAnimator.
 */
package au.com.lanvobex.humm.screens.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.lanvobex.humm.LoaderAnimator;

/**
 * A vertical, centred LinearLayout holding the spinner and its label. It takes clicks, so the
 * content under it can't be touched while it shows.
 */
public class LoaderOverlay extends LinearLayout {

    /**
     * Used when a caller leaves the duration out (bit 2 of the default mask).
     */
    public static final long DEFAULT_DURATION = 300L;

    /**
     * How far the spinner and label slide while the overlay hides, in dp.
     */
    public static final float HIDE_TRANSLATION = 16f;

    public final ProgressBar spinner;
    public final TextView label;

    public LoaderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fades the overlay in or out over the duration; it is gone once hidden.
     */
    public final void setShown(boolean shown, long duration) {
        post(new LoaderAnimator(this, duration, shown, shown ? 0f : HIDE_TRANSLATION));
    }

    /**
     * The same as setShown: the overlay shows while loading.
     */
    public final void setLoading(boolean loading, long duration) {
        setShown(loading, duration);
    }

    /**
     * setShown with the duration optional: bit 2 of mask means the caller left it out.
     */
    public static void setShown(LoaderOverlay overlay, boolean shown, long duration, int mask) {
        overlay.setShown(shown, (mask & 2) != 0 ? DEFAULT_DURATION : duration);
    }

    /**
     * setLoading with the duration optional: bit 2 of mask means the caller left it out.
     */
    public static void setLoading(LoaderOverlay overlay, boolean loading, long duration, int mask) {
        overlay.setLoading(loading, (mask & 2) != 0 ? DEFAULT_DURATION : duration);
    }
}
