/*
 * Tracker of ACTIVITY_STARTED accessibility events that reports itself under the name
 * "navigation".
 */
package au.com.lanvobex.humm;

public class NavigationEvent2 extends BaseAccessibilityTracker {
    public NavigationEvent2() {
        super(BaseAccessibilityTracker.AccessibilityEventType.ACTIVITY_STARTED);
    }

    @Override
    public String getName() {
        return "navigation";
    }
}
