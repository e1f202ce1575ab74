package au.com.lanvobex.humm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The measurement preferences ("com.google.android.gms.measurement.prefs"): timestamps is when
 * measurement first ran on this install; flag is set when an activity pauses and cleared when the
 * session's tracking is reset.
 */
public final class MeasurementPrefs {
    public final Timestamps timestamps;
    public final StoredFlag flag;

    public MeasurementPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        this.timestamps = new Timestamps(prefs, "first_run");
        this.flag = new StoredFlag(prefs, "activity_paused");
    }
}
