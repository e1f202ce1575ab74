/*
 * Runnable that logs that the last upload request was processed, then calls finishJob on the
 * helper's host with the job parameters and false.
 */
package au.com.lanvobex.humm;

import android.app.job.JobParameters;

import java.util.Objects;

public final class UploadJobRunnable implements Runnable {
    public final JobServiceHelper jobService;
    public final LogSanitizer logger;
    public final JobParameters params;

    @Override
    public final void run() {
        JobServiceHelper helper = jobService;
        LogSanitizer logger = this.logger;
        JobParameters params = this.params;

        // A null helper throws NullPointerException here, before anything is logged.
        Objects.requireNonNull(helper);
        logger.statusLog.log("AppMeasurementJobService processed last upload request.");
        ((JobServiceCallback) helper.host).finishJob(params, false);
    }

    public UploadJobRunnable(JobServiceHelper jobService, LogSanitizer logger, JobParameters params) {
        this.jobService = jobService;
        this.logger = logger;
        this.params = params;
    }
}
