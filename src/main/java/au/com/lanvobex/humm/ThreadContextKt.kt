/*
 * Applies and undoes the thread-local changes of every ThreadContextElement in a coroutine
 * context. updateThreadContext calls each element's updateThreadContext and returns what
 * restoreThreadContext needs to undo them. That is ZERO when there are no such elements, the
 * single element's saved value when there is one, and otherwise a ThreadState holding one saved
 * value per element. Both directions fold over the context in the same order, so the nth saved
 * value goes back to the nth element.
 */
package au.com.lanvobex.humm

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

private class ThreadState(
    @JvmField val context: CoroutineContext,
    @JvmField val count: Int
) {

    @JvmField
    val array = arrayOfNulls<Any?>(count)

    /**
     * Position of the next slot. UPDATE_STATE and RESTORE_STATE both advance it, and
     * restoreThreadContext resets it to 0 before restoring.
     */
    @JvmField
    var index = 0
}

/**
 * Marker returned when there is nothing to restore; restoreThreadContext returns at once on seeing
 * it.
 */
private val ZERO = Any()

/**
 * Counting starts from 0. The first element replaces 0 with itself. The second sees a non-Int
 * state and yields 1 + 1 = 2, and a third gives 3. Other kinds of element pass the state through
 * unchanged.
 */
private val FIND_COUNT: (Any?, CoroutineContext.Element) -> Any? = { state, element ->
    if (element is ThreadContextElement<*>) {
        (state as? Int ?: 1).let { if (it == 0) element else it + 1 }
    } else state
}

/**
 * Keeps the first ThreadContextElement met in the fold and ignores every later one.
 */
private val FIND_ELEMENT: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { state, element ->
        state ?: element as? ThreadContextElement<*>
    }

private val UPDATE_STATE: (ThreadState, CoroutineContext.Element) -> ThreadState =
    { state, element ->
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            val el = element as ThreadContextElement<Any?>
            state.array[state.index++] = el.updateThreadContext(state.context)
        }
        state
    }

private val RESTORE_STATE: (ThreadState, CoroutineContext.Element) -> ThreadState =
    { state, element ->
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            val el = element as ThreadContextElement<Any?>
            val oldState = state.array[state.index++]
            el.restoreThreadContext(state.context, oldState)
        }
        state
    }

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState == ZERO) return
    val ts = oldState as? ThreadState
    if (ts != null) {
        ts.index = 0
        context.fold(ts, RESTORE_STATE)
    } else {
        @Suppress("UNCHECKED_CAST")
        val el = context.fold(null, FIND_ELEMENT) as ThreadContextElement<Any?>
        el.restoreThreadContext(context, oldState)
    }
}

/**
 * Returns 0 when there are no thread context elements, the element itself when there is
 * exactly one, otherwise their count.
 */
internal fun initialThreadState(context: CoroutineContext): Any =
    context.fold(0, FIND_COUNT)!!

/**
 * Updates the thread context and returns the state to restore it with.
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A count or element passed in skips the counting fold; only null triggers it here.
    val state = oldState ?: initialThreadState(context)
    val countOrElement = state
    return when (countOrElement) {
        0 -> ZERO
        is Int -> {
            context.fold(ThreadState(context, countOrElement), UPDATE_STATE)
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val el = countOrElement as ThreadContextElement<Any?>
            el.updateThreadContext(context)
        }
    }
}
