/*
 * A FrameLayout whose setAlign turns an integer alignment code into new layout params with a fixed
 * gravity per code and applies them. Codes 0 to 2, 10 to 12 and 20 to 22 are recognised; any other
 * code is logged and leaves the current layout params as they were.
 */
package au.com.lanvobex.humm;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.FrameLayout;

@SuppressLint("RtlHardcoded")
public final class DragPreview extends FrameLayout {

    /**
     * Codes come in groups of three (0 to 2, 10 to 12, 20 to 22) and each picks its own gravity
     * value; the width and height arguments are -2 in every case.
     */
    public final void setAlign(int i) {
        FrameLayout.LayoutParams layoutParams = null;
        if (i == 0) {
            layoutParams = new FrameLayout.LayoutParams(-2, -2, 85);
        } else if (i == 1) {
            layoutParams = new FrameLayout.LayoutParams(-2, -2, 81);
        } else if (i != 2) {
            switch (i) {
                case 10:
                    layoutParams = new FrameLayout.LayoutParams(-2, -2, 21);
                    break;
                case 11:
                    layoutParams = new FrameLayout.LayoutParams(-2, -2, 17);
                    break;
                case 12:
                    layoutParams = new FrameLayout.LayoutParams(-2, -2, 19);
                    break;
                default:
                    // Reached only for codes outside 0 to 2 and 10 to 12; codes 20 to 22 match
                    // here, and anything else just logs.
                    switch (i) {
                        case 20:
                            layoutParams = new FrameLayout.LayoutParams(-2, -2, 53);
                            break;
                        case 21:
                            layoutParams = new FrameLayout.LayoutParams(-2, -2, 48);
                            break;
                        case 22:
                            layoutParams = new FrameLayout.LayoutParams(-2, -2, 51);
                            break;
                        default:
                            Log.e(logTag, "Error: undefined handler point");
                            break;
                    }
            }
        } else {
            layoutParams = new FrameLayout.LayoutParams(-2, -2, 83);
        }
        // An unknown code leaves layoutParams null, so setLayoutParams is skipped and the view
        // keeps its previous params.
        if (layoutParams != null) {
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Set once in the static initializer from the class's simple name, which is asserted non-null,
     * and used as the tag for the unknown-code log.
     */
    public static final String logTag;

    static {
        String simpleName = DragPreview.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "DragPreview::class.java.simpleName");
        logTag = simpleName;
    }

    protected DragPreview() {
        super(null);
    }
}
