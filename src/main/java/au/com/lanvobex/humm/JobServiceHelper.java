package au.com.lanvobex.humm;

import android.content.Context;

/**
 * Runs the measurement upload work of a job service for its host, the service itself (which takes
 * the JobServiceCallback calls, such as finishJob once an upload is done).
 */
public final class JobServiceHelper {
    public final Context host;

    public JobServiceHelper(Context host) {
        this.host = host;
    }
}
