/*
 * Binds each balance model in the home feed's list to its tile view.
 */
package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.home.views.BalanceTileView
import com.shophumm.R

/**
 * Shows the outstanding balance tile of the home feed.
 */
class BalanceHolder(val fragment: HomeFragment) : ListAdapter.ItemBinder<BalanceTileView.BalanceModel>(BalanceTileView.BalanceModel::class.java) {
    override fun bind(item: BalanceTileView.BalanceModel, view: View) {
        // The item's layout needs a BalanceTileView with id content, which is looked up on every
        // bind and filled from the model.
        view.findViewById<BalanceTileView>(R.id.content).setup(item)
    }
}
