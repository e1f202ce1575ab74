package au.com.lanvobex.humm;

import android.content.Context;

/**
 * The measurement preferences ("com.google.android.gms.measurement.prefs"): timestamps is when
 * measurement first ran on this install.
 */
public final class MeasurementPrefs {
    public final Timestamps timestamps;

    public MeasurementPrefs(Context context) {
        this.timestamps = new Timestamps(context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE), "first_run");
    }
}
