package au.com.lanvobex.humm;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Feedback of the customer journey screen: a photo is being taken.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Plays the device's default notification sound. */
    public static void defaultNotify(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
