package au.com.lanvobex.humm;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobServiceCallback {
    /**
     * Callback when a job is finished.
     *
     * @param params          parameters of the finished job
     * @param needsReschedule {@code true} if this job need to be rescheduled
     */
    void finishJob(JobParameters params, boolean needsReschedule);

    /**
     * Stops the job with the given id.
     *
     * @return {@code true} if needs reschedule
     */
    boolean stopJob(int jobId);

    void handleIntent(Intent value);
}
