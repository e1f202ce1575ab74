package au.com.lanvobex.humm

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope

/**
 * The application-wide scope work is launched in when it must outlive the screen that starts it,
 * like GlobalScope: no job, so nothing cancels it.
 */
object CoroutineScopes : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
