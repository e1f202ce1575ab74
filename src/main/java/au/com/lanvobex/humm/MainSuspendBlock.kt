package au.com.lanvobex.humm

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The body of a `suspend CoroutineScope.() -> Unit` block that Java screens start as
 * `new XxxCoroutine(args, null)` (launchTask, CoroutineBuilders.launch): it runs [body] under
 * [continuation], switched to the main thread, since the bodies write LiveData values.
 */
internal fun runOnMain(continuation: Continuation<Unit>, body: suspend () -> Unit): Any? =
    suspend { withContext(Dispatchers.Main) { body() } }.startCoroutineUninterceptedOrReturn(continuation)
