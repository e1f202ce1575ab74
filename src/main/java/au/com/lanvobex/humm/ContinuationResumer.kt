package au.com.lanvobex.humm

import com.android.volley.VolleyError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Resumes the suspended caller with the value handed to the listener.
class ContinuationResumer(private val continuation: Continuation<VolleyError>) : ErrorListener {
    /**
     * A continuation may be resumed only once, so this listener must receive at most one error.
     */
    override fun onError(error: VolleyError) {
        continuation.resume(error)
    }
}
