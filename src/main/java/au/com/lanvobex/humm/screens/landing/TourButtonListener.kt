/*
 * Handles the tour's two buttons by the kind number given at construction: 0 animates the pager
 * toward its last page, and any other value clears cached user data and the token, then moves on
 * to EntryActivity.
 */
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
            0 -> {
                // skip
                activity.pager.setCurrentItem(activity.pager.childCount - 1, true)
            }
            else -> {
                // Repeats the clearing steps of EntryActivity.resetApp inline: pending reset flag,
                // five caches, token with its refresh timer, and current user.
                val app = activity.applicationContext as FlexiApp
                app.sessionState.resetPending = true
                val userService = app.paymentRepository
                userService.profileCache.value = null
                userService.accountsCache.value = null
                userService.cardsCache.value = null
                userService.giftCardCache.value = null
                userService.financialCache.value = null
                val tracker = userService.tokenStore
                if (tracker.token != null) {
                    tracker.refreshTimer.cancel()
                    tracker.token = null
                }
                userService.currentUser.update(null)

                // The tour is finished after launching, so back from the entry screens does not
                // return to it.
                activity.startActivity(Intent(activity, EntryActivity::class.java))
                activity.finish()
            }
        }
    }
}
