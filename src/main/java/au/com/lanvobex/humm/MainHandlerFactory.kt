/*
 * Builds a coroutines HandlerDispatcher over an async main-looper Handler, using the internal
 * HandlerContext that the file-level Suppress makes reachable. The dispatcher is built once, when
 * the object is first loaded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package au.com.lanvobex.humm

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.HandlerDispatcher

object MainHandlerFactory {

    /**
     * Any exception during construction is swallowed, leaving the dispatcher null.
     */
    private val mainDispatcher: HandlerDispatcher? = runCatching {
        HandlerContext(
            createHandler(
                looper = Looper.getMainLooper(),
                async = true
            ),
            "Main"
        )
    }.getOrNull()

    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (!async) {
            Handler(looper)
        } else {
            // From API 28 the static Handler.createAsync is called reflectively. Older versions
            // try the (Looper, Callback, boolean) constructor with async set to true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, looper) as Handler
            } else {
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Fall back to a plain handler when the async constructor is missing.
                    Handler(looper)
                }
            }
        }
    }
}
