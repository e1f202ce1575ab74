/*
 * Counts started activities to tell when the app is in front. startTime is taken when the count
 * leaves zero, and stopped is set when the count returns to zero. On each resume it records the
 * activity's class name as the handler's current screen. It also wraps the window callback so
 * touches reach the handler.
 */
package au.com.lanvobex.humm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

/**
 * Registered by MobileSdk.init: keeps the time the app came to the front (startTime, stopped
 * while no activity is started) and wraps each resumed activity's window callback so touches
 * reach accessibilityHandler.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final AccessibilityEventHandler accessibilityHandler = new AccessibilityEventHandler();
    public long startTime = 0L;
    public boolean stopped = true;
    public int startedActivities = 0;

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Only the 0 to 1 step sets startTime, so moving between activities keeps the time the app
        // came forward.
        if (startedActivities++ == 0) {
            stopped = false;
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Takes the handler's monitor, which its synchronized methods also hold, so handleEvent
        // never reads a half-changed screen.
        synchronized (accessibilityHandler) {
            accessibilityHandler.currentScreen = activity.getClass().getName();
        }
        Window window = activity.getWindow();
        // The instanceof check keeps an activity that resumes again from being wrapped twice.
        if (window != null && !(window.getCallback() instanceof WindowCallbackWrapper)) {
            window.setCallback(new WindowCallbackWrapper(this, activity, window.getCallback()));
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the counter from going negative when a stop arrives without a
        // matching start.
        if (startedActivities > 0 && --startedActivities == 0) {
            stopped = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
