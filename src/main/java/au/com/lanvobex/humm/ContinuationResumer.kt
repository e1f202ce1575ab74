package au.com.lanvobex.humm

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Resumes the suspended caller with the value handed to the listener.
class ContinuationResumer(private val continuation: Continuation<hg>) : ErrorListener {
    /**
     * A continuation may be resumed only once, so this listener must receive at most one error.
     */
    override fun onError(error: hg) {
        continuation.resume(error)
    }
}
