package au.com.lanvobex.humm

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Runnable
import kotlin.coroutines.CoroutineContext

/**
 * A dispatcher the screens name as their shared one; it runs work on the default pool.
 */
open class DispatcherBase : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = Dispatchers.Default.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = Dispatchers.Default.dispatch(context, block)
}

object DispatcherSource {
    @JvmField
    val shared: DispatcherBase = DispatcherBase()
}
