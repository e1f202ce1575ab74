@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "USELESS_CAST", "DEPRECATION_ERROR")

package au.com.lanvobex.humm

import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.EventLoop as CoroutineEventLoop

/**
 * The coroutine runBlockingTask drives on the calling thread. kotlinx.coroutines keeps its own
 * BlockingCoroutine package-private, so a caller outside that package can neither create it nor
 * read its event loop; this one keeps both public. Completion from another thread unparks the
 * blocked thread so it sees the final state.
 */
class BlockingCoroutine<T>(
    parentContext: CoroutineContext,
    private val blockedThread: Thread,
    val eventLoop: CoroutineEventLoop?
) : AbstractCoroutine<T>(parentContext, true) {

    override val isScopedCoroutine: Boolean
        get() = true

    /**
     * The job's state as runBlockingTask reads it. JobSupport keeps its own state internal to
     * kotlinx.coroutines, so it is read through the JobSupport type here.
     */
    val state: Any?
        get() = (this as JobSupport).state

    override fun afterCompletion(state: Any?) {
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread)
        }
    }
}
