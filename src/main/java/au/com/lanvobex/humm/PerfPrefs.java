package au.com.lanvobex.humm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import com.google.firebase.FirebaseApp;

/**
 * This class handles persisting perf SDK state across launches
 * in the "FirebasePerfSharedPrefs" shared preferences.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public final class PerfPrefs {
    public static PerfPrefs instance;
    /**
     * Null until a context is available. The put methods load it on demand.
     */
    public SharedPreferences prefs;
    public FirebasePerformanceLogger logger = FirebasePerformanceLogger.getInstance();

    /**
     * Put a string, or remove the key when the value is null.
     *
     * @param key   the key
     * @param value the value
     * @return false if the preferences are not available
     */
    public final boolean putString2(String key, @Nullable String value) {
        // While no app context exists, every write retries the load, drops the value and returns
        // false.
        if (prefs == null) {
            initSharedPreferences(getApplicationContext());

            if (prefs == null) {
                return false;
            }
        }
        if(value == null) {
            prefs.edit().remove(key).apply();
            return true;
        }
        // apply() writes in the background, so true means the edit was queued, not that it is on
        // disk.
        prefs.edit().putString(key, value).apply();
        return true;
    }


    /**
     * Gets application context.
     *
     * @return the application context, or null if it is not available
     */
    @Nullable
    public static Context getApplicationContext() {
        // Any IllegalStateException from FirebaseApp.getInstance() becomes a null context rather than propagating to
        // the caller.
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
        FirebaseApp app = FirebaseApp.getInstance();
        app.getApplicationContext();
        return app.getApplicationContext();
    }


    /**
     * Put a long.
     *
     * @param key   the key
     * @param value the value
     * @return false if the preferences are not available
     */
    public final boolean putLong2(String key, long value) {
        if (prefs == null) {
            initSharedPreferences(getApplicationContext());

            if (prefs == null) {
                return false;
            }
        }
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    /**
     * Put a float.
     *
     * @param key   the key
     * @param value the value
     * @return false if the preferences are not available
     */
    public final boolean putFloat2(String key, float value) {
        if (prefs == null) {
            initSharedPreferences(getApplicationContext());

            if (prefs == null) {
                return false;
            }
        }
        prefs.edit().putFloat(key, value).apply();
        return true;
    }

    /**
     * Synchronized and guarded on prefs, so only the first load with a non-null context opens the
     * preferences. A null context leaves prefs null.
     */
    public final synchronized void initSharedPreferences(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
        }
    }
}
