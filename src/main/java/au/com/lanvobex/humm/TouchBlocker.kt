package au.com.lanvobex.humm

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps a view's parents from taking over its touches (e.g. a web page scrolled inside a scrolling
 * screen); the view itself still handles them.
 */
object TouchBlocker : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
