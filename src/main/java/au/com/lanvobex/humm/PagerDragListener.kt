/*
 * Fake-drags the ViewPager by each animation step's change, tracked in the shared lastValue; steps
 * without an active fake drag are skipped.
 */
package au.com.lanvobex.humm

import android.animation.ValueAnimator
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref

class PagerDragListener(
    val pager: ViewPager,
    val lastValue: Ref.IntRef,
    l: Long
): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val currentValue = valueAnimator.animatedValue as Int
        val dragBy = (currentValue - lastValue.element).toFloat()
        if (pager.isFakeDragging) {
            // Negated, so a rising value scrolls toward later pages.
            pager.fakeDragBy(-dragBy)
            lastValue.element = currentValue
        }
    }
}
