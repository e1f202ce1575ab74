/*
 * Stores a pending event URL and a session timestamp in the analytics store, and reports whether a
 * session exists and whether it has timed out. logEvent is marked for worker threads and writes
 * only when the engine reports not enabled and the bundle has entries. hasSession and
 * isSessionTimedOut read the timestamp that logEvent writes.
 */
package au.com.lanvobex.humm;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import java.util.Objects;

public final class EventTracker {
    public final AnalyticsEngine analytics;

    public EventTracker(AnalyticsEngine analyticsEngine) {
        analytics = analyticsEngine;
    }

    @WorkerThread
    public final void logEvent(String name, Bundle bundle) {
        analytics.getExecutor().verifyThread();
        if (!analytics.isEnabled()) {
            String encodedQuery = null;

            if (bundle != null && !bundle.isEmpty()) {
                Uri.Builder builder = new Uri.Builder();
                // A null or empty name becomes "auto", and each bundle key becomes a query
                // parameter read with getString. For example, name "open" with {src=push} builds
                // "open?src=push".
                builder.path(name == null || name.isEmpty() ? "auto" : name);
                for (String key: bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key));
                }
                encodedQuery = builder.build().toString();
            }
            // A null or empty bundle leaves encodedQuery null, so neither the URL nor the stamp is
            // written.
            if (!TextUtils.isEmpty(encodedQuery)) {
                analytics.getStore().pendingUrl.set(encodedQuery);
                SessionStamp stamp = analytics.getStore().sessionStamp;
                // Only checks that a clock object exists; the time itself comes from
                // System.currentTimeMillis.
                Objects.requireNonNull(analytics.clock);
                stamp.set(System.currentTimeMillis());
            }
        }
    }

    public final boolean isSessionTimedOut() {
        if (!hasSession()) {
            return false;
        }

        Objects.requireNonNull(analytics.clock);
        // The session has timed out when the milliseconds since the stamp exceed the configured
        // timeout. For example, stamp 1000, now 5000 and timeout 3000 give 4000 > 3000, so the
        // result is true.
        return System.currentTimeMillis() - analytics.getStore().sessionStamp.get() > analytics.config.getLong(null, ConfigKeys.SESSION_TIMEOUT);
    }

    public final boolean hasSession() {
            // A stamp of zero or less means no session has been recorded.
            return analytics.getStore().sessionStamp.get() > 0L;
    }

}
