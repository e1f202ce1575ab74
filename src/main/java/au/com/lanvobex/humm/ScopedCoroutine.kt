/*
 * Continuation that steps through label: the first resume calls block with receiver and this as
 * its continuation, the second returns the value block resumed it with, and any later resume
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package au.com.lanvobex.humm

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScopedCoroutine(
    val outerCompletion: Continuation<Any?>,
    val outerContext: CoroutineContext,
    completion: Continuation<Any?>,
    context: CoroutineContext,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : ContinuationImpl(completion, context) {
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                // A failed Result rethrows its exception before block starts.
                result.throwOnFailure()
                return block(receiver, this)
            }
            1 -> {
                label = 2
                result.throwOnFailure()
                return result.getOrNull()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
