/*
 * Completes a task from a pending result's completion callback. When status.q0() is true,
 * onComplete checks the pending result's state, takes the completed result, converts it with
 * resultMapper and sets it on the task. Otherwise it fails the task with an exception carrying the
 * status.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

public final class StatusResultCallback implements PendingResult.StatusListener {
    public final CompletionSource completionSource;
    public final PendingResult result;
    public final ResultConverters.ResultMapper resultMapper;

    public StatusResultCallback(PendingResult pendingResult, CompletionSource source, ResultConverters.ResultMapper mapper, ResultConverters.StatusMapper statusMapper) {
        this.result = pendingResult;
        this.completionSource = source;
        this.resultMapper = mapper;
    }

    @Override
    public final void onComplete(Status status) {
        if (status.q0()) {
            PendingResult pendingResult = this.result;
            BasePendingResult basePendingResult = (BasePendingResult) pendingResult;
            // Each checkState throws with its message when its condition is false, stopping before
            // the result is taken.
            FormEncoder.checkState(true ^ basePendingResult.h, "Result has already been consumed.");
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            FormEncoder.checkState(true, "Cannot await if then() has been called.");
            try {
                // An await that returns false leads to h with Status.k; an interrupt leads to h
                // with Status.i.
                if (!basePendingResult.c.await(0, timeUnit)) {
                    basePendingResult.h(Status.k);
                }
            } catch (InterruptedException unused) {
                basePendingResult.h(Status.i);
            }
            FormEncoder.checkState(basePendingResult.d(), "Result is not ready.");
            Result completed = basePendingResult.c();
            CompletionSource source = this.completionSource;
            // The mapper turns the completed result into the value the task is given.
            Object mapped = this.resultMapper.map(completed);
            source.task.setResult(mapped);
            return;
        }
        CompletionSource source = this.completionSource;
        // A non-null status.g selects StatusApiFailure; otherwise the task fails with ApiFailure.
        source.task.setException(status.g != null ? new StatusApiFailure(status) : new ApiFailure(status));
    }
}
