package au.com.lanvobex.humm

/**
 * App-wide session flags that outlive a single screen.
 * [resetPending] is set when the cached user data was cleared for a fresh login or sign-up.
 */
class SessionState {
    var resetPending = false
}
