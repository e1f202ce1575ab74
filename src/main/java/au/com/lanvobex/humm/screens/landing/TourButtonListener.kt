package au.com.lanvobex.humm.screens.landing

import android.content.Intent
import android.view.View
import au.com.lanvobex.humm.FlexiApp
import kotlinx.android.synthetic.main.landing_tour_activity.*

class TourButtonListener(
        private val kind: Int,
        private val activity: TourActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // With every page attached, childCount - 1 is the last page: 2 for three pages.
            0 -> {
                // skip
                activity.pager.setCurrentItem(activity.pager.childCount - 1, true)
            }
            else -> {
                // These are the same reset steps as EntryActivity.resetApp; keep the two in step.
                val app = activity.applicationContext as FlexiApp
                app.sessionState().resetPending = true
                val userService = app.userService()
                userService.profileCache.value = null
                userService.accountCache.value = null
                userService.cardCache.value = null
                userService.paymentCache.value = null
                userService.limitCache.value = null
                val tracker = userService.requestTracker
                if (tracker.activeRequest != null) {
                    tracker.timer.cancel()
                    tracker.activeRequest = null
                }
                userService.userStore.set(null)

                activity.startActivity(Intent(activity, EntryActivity::class.java))
                // Finishing the tour keeps back from returning to it.
                activity.finish()
            }
        }
    }
}
