package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.bpay.BPayActivity
import au.com.lanvobex.humm.screens.home.HomeFragment

/**
 * Shows the BPay entry of the home feed, present while the profile has BPay enabled; a tap opens
 * the BPay screens.
 */
class BpayHolder(val fragment: HomeFragment) : ListAdapter.ItemBinder<HomeFeedItem.BpayState>(HomeFeedItem.BpayState::class.java) {
    override fun bind(item: HomeFeedItem.BpayState, view: View) {
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            fragment.app.analytics.trackScreenInteraction(Analytics.Screen.HOME_MAIN, Analytics.AnalyticsEvent.BPAY_START)
            BPayActivity.start(fragment.requireContext())
        }
    }
}
