// Stand-in for Google Play In-App Review: the review flow request always fails, as it does on a
// device without the Play Store, so no review screen is ever launched.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context) = ReviewManager()
}

class ReviewInfo

class ReviewManager {
    var launched = 0
        private set

    fun requestReviewFlow(): ReviewTask<ReviewInfo?> = ReviewTask(null, false)

    fun launchReviewFlow(activity: Activity, info: ReviewInfo?): ReviewTask<Unit> {
        launched++
        return ReviewTask(Unit, true)
    }
}

/**
 * A finished task: its listeners run as soon as they are added.
 */
class ReviewTask<T>(val result: T, val isSuccessful: Boolean) {
    fun addOnCompleteListener(listener: (ReviewTask<T>) -> Unit): ReviewTask<T> {
        listener(this)
        return this
    }
}
