/*
 * Wraps a window's callback: each method forwards to an optional delegate, and returns false or
 * null, or does nothing, when there is none. The constructor installs one shared accessibility
 * delegate on the activity's decor view. Each touch-down is first recorded in the tracker's
 * accessibility handler. The SearchEvent and mode-taking overloads forward only on API 23 and
 * above.
 */
package au.com.lanvobex.humm;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;

import com.lormero.sdk.MobileSdk;
import com.lormero.sdk.MobileSdkService;

import java.util.LinkedHashMap;

public class WindowCallbackWrapper implements Window.Callback
{
    public final ActivityTracker tracker;
    public final Activity activity;
    public final Window.Callback delegate;
    /**
     * Static, so every wrapper installs this same delegate instance on its activity's decor view.
     */
    public static MobileSdk.AccessibilityDelegate accessibilityDelegate = new MobileSdk.AccessibilityDelegate();

    public WindowCallbackWrapper(ActivityTracker tracker, Activity activity, Window.Callback delegate)
    {
        this.tracker = tracker;
        this.activity = activity;
        this.delegate = delegate;
        // Runs during construction, so wrapping alone replaces any accessibility delegate already
        // on the decor view; the activity needs a window by then.
        activity.getWindow().getDecorView().setAccessibilityDelegate(accessibilityDelegate);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        // Returning the delegate's result tells the window whether the event was consumed; with no
        // delegate, nothing is consumed.
        if (delegate != null)
            return delegate.dispatchGenericMotionEvent(event);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (delegate != null)
            return delegate.dispatchKeyEvent(event);
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event)
    {
        if (delegate != null)
            return delegate.dispatchKeyShortcutEvent(event);
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        if (delegate != null)
            return delegate.dispatchPopulateAccessibilityEvent(event);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Only ACTION_DOWN is recorded, so a gesture counts once; moves and ups go straight to the
        // delegate.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchContext context = new TouchContext(activity, event);
            // Lookup, lazy creation, recording and the counter increment all happen under the
            // handler's lock, so check-then-put and increment act as one step for any code that
            // synchronizes on it.
            synchronized (tracker.accessibilityHandler) {
                LinkedHashMap<BaseAccessibilityTracker.AccessibilityEventType, BaseAccessibilityTracker> map = tracker.accessibilityHandler.eventsFor(context);
                BaseAccessibilityTracker.AccessibilityEventType type = BaseAccessibilityTracker.AccessibilityEventType.TOUCH;
                TouchAccessibilityTracker eventTracker = (TouchAccessibilityTracker) map.get(type);
                // The TOUCH tracker is created on the first touch seen for this context's map and
                // reused afterwards.
                if (eventTracker == null)
                    map.put(type, eventTracker = new TouchAccessibilityTracker());
                eventTracker.record(context, event);
                // After ten recorded touches the SDK service is notified
                if (++tracker.accessibilityHandler.count >= 10) {
                    // The counter is not reset here, so from the tenth touch-down on, each one
                    // notifies again; with a null service nothing is sent, but the count still
                    // rises.
                    MobileSdkService service = tracker.accessibilityHandler.service;
                    if (service != null)
                        service.sendNotification(4096);
                }
            }
        }
        // Recording never consumes the touch; the delegate still receives the recorded down event.
        if (delegate != null)
            return delegate.dispatchTouchEvent(event);
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event)
    {
        if (delegate != null)
            return delegate.dispatchTrackballEvent(event);
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode)
    {
        // Void callbacks are simply dropped when there is no delegate.
        if (delegate != null)
            delegate.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode)
    {
        if (delegate != null)
            delegate.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow()
    {
        if (delegate != null)
            delegate.onAttachedToWindow();
    }

    @Override
    public void onContentChanged()
    {
        if (delegate != null)
            delegate.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        // False without a delegate means the panel is not displayed.
        if (delegate != null)
            return delegate.onCreatePanelMenu(featureId, menu);
        return false;
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId)
    {
        // Null lets the window build its default panel view.
        if (delegate != null)
            return delegate.onCreatePanelView(featureId);
        return null;
    }

    @Override
    public void onDetachedFromWindow()
    {
        if (delegate != null)
            delegate.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // False reports the selection as not handled.
        if (delegate != null)
            return delegate.onMenuItemSelected(featureId, item);
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        // False prevents the menu from opening.
        if (delegate != null)
            return delegate.onMenuOpened(featureId, menu);
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu)
    {
        if (delegate != null)
            delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu)
    {
        // False here also keeps the panel from being displayed.
        if (delegate != null)
            return delegate.onPreparePanel(featureId, view, menu);
        return false;
    }

    @Override
    public boolean onSearchRequested()
    {
        // False reports that no search was started.
        if (delegate != null)
            return delegate.onSearchRequested();
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs)
    {
        if (delegate != null)
            delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (delegate != null)
            delegate.onWindowFocusChanged(hasFocus);
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback)
    {
        // This overload exists on all supported versions, so the delegate is called whenever present.
        if (delegate != null)
            return delegate.onWindowStartingActionMode(callback);
        // Null leaves the action mode to the system's default handling.
        return null;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent)
    {
        // The SearchEvent overload only exists from API 23 (above LOLLIPOP_MR1), so older releases
        // return false even with a delegate.
        if (delegate != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            return delegate.onSearchRequested(searchEvent);
        return false;
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int mode)
    {
        // Same API 23 guard as the SearchEvent overload; older releases get null.
        if (delegate != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            return delegate.onWindowStartingActionMode(callback, mode);
        return null;
    }
}
