@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package au.com.lanvobex.humm

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.DispatchedContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.scheduling.Task

/**
 * Task that resumes a dispatched continuation with its captured state.
 */
abstract class DispatchedTask<in T>(
        @JvmField var resumeMode: Int
) : Task() {

    abstract fun getDelegate(): Continuation<T>

    /**
     * State of the task that was captured before the task was dispatched.
     */
    abstract fun takeState(): Any?

    /**
     * Called when the job of the continuation's context is no longer active when the task runs.
     *
     * @param state the result of [takeState].
     * @param cause the cause of cancellation.
     */
    open fun cancelCompletedResult(state: Any?, cause: Throwable?) {}

    /**
     * Value the continuation is resumed with when the state holds no exception.
     *
     * @param state the result of [takeState].
     */
    open fun <T> getSuccessfulResult(state: Any?): T = state as T

    final override fun run() {
        // Captured before the try so the finally block can still reach it when anything below
        // throws.
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = getDelegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = takeState() // NOTE: Must take state in any case, even if cancelled
            // The value returned here is restored in the finally below, even when resumeWith
            // throws.
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            try {
                val exception = (state as? CompletedExceptionally)?.cause
                // The job is looked up only when isCancellableMode accepts resumeMode; otherwise the state is
                // delivered without checking cancellation.
                val job = if (isCancellableMode(resumeMode)) context[Job] else null
                // An exception already held in the state wins over cancellation; the job's cause
                // is used only when the state holds none.
                if (exception == null && job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // Every throwable is caught here so run never throws; it is passed on to
            // handleFatalException instead.
            fatalException = e
        } finally {
            // Runs whether or not the resume succeeded; its own failure is captured rather than
            // thrown so both can be reported together.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both are present, the finally failure is attached as suppressed to the first one.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        // At least one is non-null here because of the early return above.
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
                cause!!)
        handleExceptionInContext(getDelegate().context, reason)
    }
}
