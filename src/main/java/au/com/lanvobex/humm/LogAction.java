package au.com.lanvobex.humm;

import android.util.Log;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Holds no state, so the single INSTANCE is shared. Each CameraParameters is logged at info
 * level.
 */
public final class LogAction extends Lambda implements Function1 {

    public static final LogAction INSTANCE = new LogAction();

    @Override
    public Object invoke(Object o) {
        CameraParameters cameraConfiguration = (CameraParameters) o;
        Log.i(CameraFragment.TAG2, String.valueOf(cameraConfiguration));
        return Unit.INSTANCE;
    }

    public LogAction() {
        super(1);
    }
}
