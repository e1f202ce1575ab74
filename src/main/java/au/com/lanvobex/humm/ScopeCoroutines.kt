@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "DEPRECATION_ERROR", "USELESS_CAST")

package au.com.lanvobex.humm

import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.resumeCancellableWith
import kotlinx.coroutines.unboxState

/**
 * The coroutine withCoroutineContext runs a block in when the new context keeps the caller's
 * dispatcher: the block starts in place and its result resumes the caller directly. kotlinx's own
 * UndispatchedCoroutine is package-private, so code outside kotlinx.coroutines cannot create it.
 */
class UndispatchedCoroutine<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ScopeCoroutine<T>(context, uCont) {
    override fun afterResume(state: Any?) {
        uCont.resumeWith(recoverResult(state, uCont))
    }
}

/**
 * The coroutine withCoroutineContext runs a block in on another dispatcher. getResult returns the
 * block's value when it finished before the caller asked, otherwise COROUTINE_SUSPENDED; in that
 * case the caller is resumed, through its own dispatcher, when the block completes. kotlinx's own
 * DispatchedCoroutine is package-private, so code outside kotlinx.coroutines cannot create it.
 */
class DispatchedCoroutine<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ScopeCoroutine<T>(context, uCont) {
    // 0: undecided, 1: the caller suspended, 2: the block completed first
    private val decision = AtomicInteger(0)

    private fun trySuspend(): Boolean = decision.compareAndSet(0, 1)

    private fun tryResume(): Boolean = decision.compareAndSet(0, 2)

    override fun afterCompletion(state: Any?) {
        afterResume(state)
    }

    override fun afterResume(state: Any?) {
        if (tryResume()) return
        uCont.intercepted().resumeCancellableWith(recoverResult(state, uCont))
    }

    /** Links this coroutine to the job of its context, as AbstractCoroutine's internal initParentJob does. */
    fun initParentJob() {
        (this as AbstractCoroutine<*>).initParentJob()
    }

    fun getResult(): Any? {
        if (trySuspend()) return COROUTINE_SUSPENDED
        val state = (this as kotlinx.coroutines.JobSupport).state.unboxState()
        if (state is CompletedExceptionally) throw state.cause
        @Suppress("UNCHECKED_CAST")
        return state as T
    }
}
