/*
 * Collects user-interaction events grouped by screen class name and then by event kind, with one
 * tracker per kind per screen. handleEvent maps click, long-click and text-change accessibility
 * events onto a logger for the screen in front and counts them. From ten events on, the service is
 * notified. toJson drains everything at once and resets the counter. Access goes through this
 * object's monitor, which ActivityTracker also takes when it changes currentScreen.
 */
package au.com.lanvobex.humm;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.lormero.sdk.MobileSdkService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gathers touches (WindowCallbackWrapper) and clicks, long clicks and text changes
 * (MobileSdk.AccessibilityDelegate) per screen until the next snapshot takes them (toJson).
 * After ten recorded events the service is told (reason 4096).
 */
public class AccessibilityEventHandler {
    /**
     * Stays null until it is set from outside; while it is null, reaching the threshold sends
     * nothing.
     */
    public MobileSdkService service = null;
    /**
     * Events handled since the last toJson; only the three mapped kinds are counted.
     */
    public int count = 0;
    /** Class name of the activity in front, kept by ActivityTracker. */
    public String currentScreen = "";
    public final LinkedHashMap<String, LinkedHashMap<BaseAccessibilityTracker.AccessibilityEventType, BaseAccessibilityTracker>> screens = new LinkedHashMap<>();

    public synchronized LinkedHashMap<BaseAccessibilityTracker.AccessibilityEventType, BaseAccessibilityTracker> eventsFor(TouchContext context) {
        return eventsFor(context.screen);
    }

    /**
     * Creates the per-screen map on first use, so callers always get a map they can write into.
     */
    public synchronized LinkedHashMap<BaseAccessibilityTracker.AccessibilityEventType, BaseAccessibilityTracker> eventsFor(String screen) {
        LinkedHashMap<BaseAccessibilityTracker.AccessibilityEventType, BaseAccessibilityTracker> map = screens.get(screen);
        if (map == null) {
            map = new LinkedHashMap<>();
            screens.put(screen, map);
        }
        return map;
    }

    public synchronized void handleEvent(ViewGroup host, View child, AccessibilityEvent event) {
        BaseAccessibilityTracker.AccessibilityEventType type;
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                type = BaseAccessibilityTracker.AccessibilityEventType.CLICK;
                break;
            case AccessibilityEvent.TYPE_VIEW_LONG_CLICKED:
                type = BaseAccessibilityTracker.AccessibilityEventType.LONG_CLICK;
                break;
            case AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED:
                type = BaseAccessibilityTracker.AccessibilityEventType.TEXT_CHANGED;
                break;
            // Any other event type is ignored and not counted.
            default:
                return;
        }
        LinkedHashMap<BaseAccessibilityTracker.AccessibilityEventType, BaseAccessibilityTracker> map = eventsFor(currentScreen);
        AccessibilityEventLogger logger = (AccessibilityEventLogger) map.get(type);
        if (logger == null) {
            map.put(type, logger = new AccessibilityEventLogger(type));
        }
        logger.logEvent(event);
        // count is not reset here, so every event from the tenth on sends the notification again
        // until toJson resets it.
        if (++count >= 10 && service != null) {
            service.sendNotification(4096);
        }
    }

    /**
     * The collected events by screen and kind, e.g. {"com.x.HomeActivity":{"touch":[...]}}, or
     * null when nothing was collected. Taking them starts a new collection.
     */
    public synchronized JSONObject toJson() {
        // Returns null rather than an empty object when there is nothing to report.
        if (screens.isEmpty()) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, LinkedHashMap<BaseAccessibilityTracker.AccessibilityEventType, BaseAccessibilityTracker>> screen : screens.entrySet()) {
                JSONObject kinds = new JSONObject();
                for (BaseAccessibilityTracker tracker : screen.getValue().values()) {
                    String name = tracker.getName();
                    // Trackers whose getName returns null are left out of the output.
                    if (name != null) {
                        kinds.put(name, tracker.events);
                    }
                }
                result.put(screen.getKey(), kinds);
            }
        } catch (Exception e) {
            GibLogger.errorWithThrowable("AccessibilityHandler", "toJson failed", e);
        }
        // The maps are cleared even if building the JSON threw partway, so the result then holds
        // only the screens added before the failure.
        screens.clear();
        count = 0;
        return result;
    }
}
