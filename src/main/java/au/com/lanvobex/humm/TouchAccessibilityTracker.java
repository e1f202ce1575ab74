/*
 * Records each touch as a JSON object with time t and raw coordinates x and y from the
 * TouchContext, plus pressure p from the event, under the tracker name "touch".
 */
package au.com.lanvobex.humm;

import android.view.MotionEvent;

import org.json.JSONObject;

/**
 * The touch-downs on one screen: time, position and pressure of each.
 */
public class TouchAccessibilityTracker extends BaseAccessibilityTracker {

    public TouchAccessibilityTracker() {
        super(AccessibilityEventType.TOUCH);
    }

    @Override
    public String getName() {
        return "touch";
    }

    public void record(TouchContext context, MotionEvent event) {
        try {
            events.put(new JSONObject()
                    .put("t", context.time)
                    .put("x", context.x)
                    .put("y", context.y)
                    .put("p", event.getPressure()));
        } catch (Exception e) {
            // A failed record is logged and dropped, so touch handling goes on.
            GibLogger.errorWithThrowable("TouchTracker", "record failed", e);
        }
    }
}
