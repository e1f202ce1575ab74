package au.com.lanvobex.humm

import kotlin.coroutines.CoroutineContext

/**
 * The fold step plusContext uses: the element replaces any element with the same key in the
 * context built so far. The standard library's plus keeps the continuation interceptor last, so
 * it is found first.
 */
object ContextCombiner : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext =
        acc.minusKey(element.key) + element
}
