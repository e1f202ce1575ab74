package au.com.lanvobex.humm

import android.util.Log

/**
 * Logs the camera steps under the "Camera" tag: recordMethod names the calling method.
 */
open class CameraLogger {
    open fun recordMethod() {
        val caller = Thread.currentThread().stackTrace.getOrNull(3)
        Log.d("Camera", caller?.methodName ?: "unknown")
    }

    open fun log(message: String) {
        Log.d("Camera", message)
    }
}
