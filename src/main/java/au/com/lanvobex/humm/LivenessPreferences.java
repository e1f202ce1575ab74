package au.com.lanvobex.humm;

import android.content.SharedPreferences;

/**
 * The "liveness-prefs" preferences, where Liveness records the installed model version.
 */
public final class LivenessPreferences {
    public static SharedPreferences sharedPreferences;

    private LivenessPreferences() {
    }
}
