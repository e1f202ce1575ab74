package au.com.lanvobex.humm

/** Log tag of the liveness screen (the same as LivenessConstants.TAG). */
const val LIVENESS_TAG = LivenessConstants.TAG

/** The liveness engine's init callback under the name LivenessFragment uses. */
typealias InitializationCallback = LivenessCallback
