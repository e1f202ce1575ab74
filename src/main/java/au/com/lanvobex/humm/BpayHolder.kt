package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.home.HomeFragment

/**
 * Shows the BPay entry of the home feed, present while the profile has BPay enabled. The BPay
 * screens' host is not in this code base, so the entry only shows.
 */
class BpayHolder(val fragment: HomeFragment) : ListAdapter.ItemBinder<HomeFeedItem.BpayState>(HomeFeedItem.BpayState::class.java) {
    override fun bind(item: HomeFeedItem.BpayState, view: View) {
        view.visibility = View.VISIBLE
    }
}
