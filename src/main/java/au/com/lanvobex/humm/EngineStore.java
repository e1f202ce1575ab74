package au.com.lanvobex.humm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the analytics engine keeps across launches: an event's deep-link URL kept while analytics
 * is off (pendingUrl) and when it was kept (sessionStamp).
 */
public final class EngineStore {
    public final StoredString pendingUrl;
    public final SessionStamp sessionStamp;

    public EngineStore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        this.pendingUrl = new StoredString(prefs, "deferred_analytics_url");
        this.sessionStamp = new SessionStamp(prefs, "deferred_analytics_time");
    }
}
