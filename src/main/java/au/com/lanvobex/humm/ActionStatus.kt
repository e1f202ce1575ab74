package au.com.lanvobex.humm

/**
 * Whether an action is running; screens disable their inputs and show progress while it is.
 */
data class ActionStatus(@JvmField val loading: Boolean)
