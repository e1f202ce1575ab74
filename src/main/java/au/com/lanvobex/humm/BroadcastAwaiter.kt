package au.com.lanvobex.humm

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/**
 * Completion signals readiness, but the result is read from the channel.
 */
class BroadcastAwaiter(
    private val channel: ConflatedBroadcastChannel<Boolean> = ConflatedBroadcastChannel(),
    private val deferred: CompletableDeferred<Boolean> = CompletableDeferred()
): Deferred<Boolean> by deferred {
    // Waits for the deferred to complete, then returns the channel's latest value
    suspend fun getValue(): Boolean = deferred.await().let { channel.value }
}
