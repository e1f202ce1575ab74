package au.com.lanvobex.humm;

import android.os.Handler;

/**
 * A handler field of MobileSdkService; the service only quits its looper on destroy.
 */
public class WorkerHandler extends Handler {
}
