package au.com.lanvobex.humm

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Watches a view's height across layouts: when it changes, onHeightChanged learns whether the view
 * got shorter than before (e.g. because the keyboard opened). lastHeight keeps the previous
 * height; 0 means none yet.
 */
class LayoutHeightListener(
    private val view: View,
    private val lastHeight: Ref.IntRef,
    private val onHeightChanged: (Boolean) -> Unit
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val height = view.height
        if (height != lastHeight.element) {
            val reduced = lastHeight.element != 0 && height < lastHeight.element
            lastHeight.element = height
            onHeightChanged(reduced)
        }
    }
}
