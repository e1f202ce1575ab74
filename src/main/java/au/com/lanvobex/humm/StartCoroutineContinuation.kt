/*
 * Runs a suspend block with a receiver through a hand-written continuation state machine that
 * reports its outcome to the given completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package au.com.lanvobex.humm

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StartCoroutineContinuation<R, T>(
    private val capturedCompletion: Continuation<T>,
    completion: Continuation<T>,
    private val block: suspend R.() -> T,
    private val receiver: R
) : ContinuationImpl(
    completion as Continuation<Any?>
) {

    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            // Step 0 calls the block as a plain function, with the receiver first and this
            // continuation last. If the block suspends, resuming returns at step 1 with the
            // block's result, and any further resumption throws.
            0 -> {
                label = 1
                result.throwOnFailure()
                (block as (R, Continuation<T>) -> Any?).invoke(receiver, this as Continuation<T>)
            }
            1 -> {
                label = 2
                result.throwOnFailure()
                result.getOrNull()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
