package au.com.lanvobex.humm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Swaps the liveness intro panel for the action panel: the action panel shows when the slide
 * starts, the intro panel goes when it ends.
 */
class IntroToActionAnimatorListener(private val actionView: View, private val introView: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        actionView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        introView.visibility = View.GONE
    }
}
