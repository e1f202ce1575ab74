package au.com.lanvobex.humm;

import org.json.JSONArray;

/**
 * Collects one kind of user-interaction event on one screen for the device-data SDK.
 */
public abstract class BaseAccessibilityTracker {

    /**
     * AccessibilityEventLogger names the events by ordinal (3 click, 4 long click, 5 text change),
     * so the order of the constants matters.
     */
    public enum AccessibilityEventType {
        ACTIVITY_STARTED,
        ACTIVITY_STOPPED,
        TOUCH,
        CLICK,
        LONG_CLICK,
        TEXT_CHANGED
    }

    public final AccessibilityEventType eventType;
    public final JSONArray events = new JSONArray();

    public BaseAccessibilityTracker(AccessibilityEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * The key the events go under in the collected JSON; null leaves them out.
     */
    public String getName() {
        return getEventName();
    }

    public String getEventName() {
        return null;
    }
}
