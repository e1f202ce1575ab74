/*
 * Holds one result that callers complete with a value or a Throwable and others read or await,
 * registering the given job as its parent on creation. Every read checks state(): an Incomplete
 * state means not done yet, a CompletedExceptionally state rethrows its cause, and any other state
 * is unboxed into the value.
 */
package au.com.lanvobex.humm

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class CompletableValue(job: Job) : JobSupport(true), CompletableDeferred<Any?> {

    init {
        initParent(job)
    }

    override fun getCompleted(): Any? {
        val state = state()
        // Calling this before completion throws IllegalStateException rather than returning a
        // value.
        check(state !is Incomplete) { "This job has not completed yet" }
        if (state is CompletedExceptionally) {
            throw state.cause
        }
        return unboxState(state)
    }

    override fun completeExceptionally(e: Throwable): Boolean {
        return (tryComplete(CompletedExceptionally(e, false, 2)))
    }

    override fun complete(o: Any?): Boolean {
        return tryComplete(o)
    }

    override suspend fun await(): Any? {
        while (true) {
            val state = state()
            if (state !is Incomplete) {
                if (state is CompletedExceptionally) throw state.cause
                return unboxState(state)
            }
            // A non-negative result ends the loop and the caller suspends below; otherwise the
            // state is read again.
            if (tryAwaitSuspend(state) >= 0) {
                break
            }
        }
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val cont = JobSupport.AwaitContinuation<Any?>(uCont.intercepted(), this)
            val handle = invokeOnCompletion(onCancelling = false, invokeImmediately = true, handler = ResumeAwaitOnCompletion(this, cont))
            cont.invokeOnCancellation(handler = DisposeOnCancel(handle))
            cont.getResult()
        }
    }

    override fun handlesExceptions(): Boolean {
        return true
    }

}
