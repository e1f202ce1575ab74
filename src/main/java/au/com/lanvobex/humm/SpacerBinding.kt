package au.com.lanvobex.humm

import android.view.View

/**
 * Binds the spacer closing the home feed: it keeps its layout size and shows nothing.
 */
object SpacerBinding {
    fun binder(item: Unit, view: View) {
        view.visibility = View.INVISIBLE
    }
}
