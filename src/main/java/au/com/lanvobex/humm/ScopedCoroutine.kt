package au.com.lanvobex.humm

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ScopedCoroutine(
    val outerCompletion: Continuation<Any?>,
    val outerContext: CoroutineContext,
    completion: Continuation<Any?>,
    context: CoroutineContext,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : ContinuationImpl(completion, context) {
    var label = 0

    /**
     * Label 0 runs block once; label 1 returns the resumed result. Any later resume throws, since
     * the state machine has already finished.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                throwIfFailed(result)
                return block(receiver, this)
            }
            1 -> {
                label = 2
                throwIfFailed(result)
                return result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
