package au.com.lanvobex.humm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref

/**
 * Wraps a drag animation in a fake drag of the pager: the drag starts with the animation and ends
 * with it, so the pager settles on the page the drag reached. [PagerDragListener] moves the pager
 * in between, from the same [lastValue].
 */
class PagerDragEndListener(
    val pager: ViewPager,
    val lastValue: Ref.IntRef,
    val duration: Long
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        lastValue.element = 0
        pager.beginFakeDrag()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (pager.isFakeDragging) {
            pager.endFakeDrag()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }
}
