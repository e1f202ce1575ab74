package au.com.lanvobex.humm;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Where and when a touch went down: the activity's class name and the raw position.
 */
public class TouchContext {
    public final String screen;
    public final float x;
    public final float y;
    public final long time;

    public TouchContext(Activity activity, MotionEvent event) {
        this.screen = activity.getClass().getName();
        this.x = event.getRawX();
        this.y = event.getRawY();
        this.time = System.currentTimeMillis();
    }
}
